/*
 * Describes a paged request to /api/block/list that sends a block id, a page number and a page
 * length.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class BlockApi implements IRequestApi {

     @HttpRename("block_id")
     private int blockId;
     @HttpRename("page")
     private int page;
     @HttpRename("length")
     private int length;

     /**
      * Callers supply all three values, including the page length; nothing here checks their
      * range, so zero or negative values are sent as given.
      */
     public BlockApi setParams(int blockId, int page, int length) {
          this.blockId = blockId;
          this.page = page;
          this.length = length;
          return this;
     }

     @NonNull
     @Override
     public String getApi() {
          return "/api/block/list";
     }
}
