/*
 * Describes a filtered, paged library query to /api/block/category. It sends type_pid, cate, area,
 * year, order, page and a length.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class FilmlibResultApi implements IRequestApi {

     @HttpRename("type_pid")
     private int typeId;
     @HttpRename("cate")
     private String cate;
     @HttpRename("area")
     private String area;
     @HttpRename("year")
     private String year;
     @HttpRename("order")
     private String order;
     @HttpRename("page")
     private int page;
     @HttpRename("length")
     private int length;

     /**
      * Always sets length to 12, so a caller only picks the page. For example, page 2 asks for the
      * second group of 12 results.
      */
     public FilmlibResultApi setParams(int typeId, String cate,String area, String year, String order, int page) {
          this.typeId = typeId;
          this.cate = cate;
          this.area = area;
          this.year = year;
          this.order = order;
          this.page = page;
          this.length = 12;
          return this;
     }

     @NonNull
     @Override
     public String getApi() {
          return "/api/block/category";
     }
}
