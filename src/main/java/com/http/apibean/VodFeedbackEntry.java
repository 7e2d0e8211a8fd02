/*
 * Holds one feedback choice: its title, its position in a list and whether it is ticked.
 */
package com.http.apibean;

public class VodFeedbackEntry {


    private String title;
    private int index;
    private boolean check;


    /**
     * With this constructor title stays null, index 0 and check false until the setters run.
     */
    public VodFeedbackEntry() {
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This constructor leaves index at 0, so entries built this way share the same index unless
     * setIndex is called.
     */
    public VodFeedbackEntry(String title, boolean check) {
        this.title = title;
        this.check = check;
    }

    public VodFeedbackEntry(String title, int index, boolean check) {
        this.title = title;
        this.index = index;
        this.check = check;
    }
}
