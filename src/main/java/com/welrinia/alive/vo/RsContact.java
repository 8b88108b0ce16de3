/*
 * Property-management contact response: data lists Contact entries, each pairing a department name
 * with its telephone number.
 */
package com.welrinia.alive.vo;

import java.util.List;

/**
 * 物业联系方式
 */
public class RsContact extends BaseModel {

    private List<Contact> data;

    public List<Contact> getData() {
        return data;
    }

    public class Contact {

        private String DEPARTMENT;
        private String TEL;

        public String getDEPARTMENT() {
            return DEPARTMENT;
        }

        public String getTEL() {
            return TEL;
        }
    }
}
