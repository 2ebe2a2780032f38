/*
 * Wraps a single description string with a getter and setter.
 */
package com.cyvanix.digital.Bean;

public class NotesBean {

    String desc;


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
