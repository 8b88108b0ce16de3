/*
 * Stores a list of Housing beans on top of BaseModel. Each Housing mixes Strings with three int
 * fields, COMMUNITYID, BLOCKID and RID, and offers two differently spelled accessor pairs over
 * CELLNAME. Its toString renders most fields into one line of text.
 */
package com.welrinia.alive.vo;

import java.util.List;

public class RsHousing extends BaseModel {
    /**
     * Null until setData runs; getData returns this same list reference.
     */
    private List<Housing> data;

    public List<Housing> getData() {
        return data;
    }

    public void setData(List<Housing> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so code outside RsHousing needs an RsHousing instance to
     * create one, as in outer.new Housing().
     */
    public class Housing {
        /**
         * LOGINTOKEN has plain accessors, and toString also writes it out in full.
         */
        private String LOGINTOKEN;
        private String COMMUNITYNAME;
        private String STATE;
        /**
         * INDOORUNIT_REQD and BLUETOOTHREQD are Strings, and this class does not turn them into
         * booleans.
         */
        private String INDOORUNIT_REQD;
        /**
         * COMMUNITYID, BLOCKID and RID are the only int fields and read 0 until set; CELLID and
         * UNITID, by contrast, are Strings.
         */
        private int COMMUNITYID;
        private String BLOCKNAME;
        private String OPERID;
        private String UNITNO;
        /**
         * UNITAREA is a String here, while ReUnitVO.UnitVO keeps UNITAREA as a double, so copying
         * between them needs parsing, for example Double.parseDouble("85.5").
         */
        private String UNITAREA;
        private String USERTYPE;
        private String BLOCKNO;
        private String CELLNO;
        private String CELLID;
        private String CELLNAME;
        /**
         * NETEASATOKEN has no getter or setter in this class, and toString is the only method here
         * that reads it.
         */
        private String NETEASATOKEN;
        private int BLOCKID;
        private int RID;
        private String UNITID;
        private String BLUETOOTHREQD;

        public String getINDOORUNIT_REQD() {
            return INDOORUNIT_REQD;
        }

        public void setINDOORUNIT_REQD(String INDOORUNIT_REQD) {
            this.INDOORUNIT_REQD = INDOORUNIT_REQD;
        }

        public String getCELLNO() {
            return CELLNO;
        }

        public String getSTATE() {
            return STATE;
        }

        public String getLOGINTOKEN() {
            return LOGINTOKEN;
        }

        public void setLOGINTOKEN(String LOGINTOKEN) {
            this.LOGINTOKEN = LOGINTOKEN;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public void setCELLNAME(String CELLNAME) {
            this.CELLNAME = CELLNAME;
        }

        public void setCELLNO(String CELLNO) {
            this.CELLNO = CELLNO;
        }

        public String getCELLID() {
            return CELLID;
        }

        public void setCELLID(String CELLID) {
            this.CELLID = CELLID;
        }

        // Alternate spelling of getCELLNAME/setCELLNAME, backed by the same field
        public String getCEllNAME() {
            return CELLNAME;
        }

        /**
         * Under JavaBean naming this pair yields a property named CEllNAME, separate from
         * CELLNAME, because names whose first two letters are capitals are not decapitalized; both
         * still write one field, so setCEllNAME("A") makes getCELLNAME() return "A".
         */
        public void setCEllNAME(String CEllNAME) {
            this.CELLNAME = CEllNAME;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public String getOPERID() {
            return OPERID;
        }

        public void setOPERID(String OPERID) {
            this.OPERID = OPERID;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public String getUNITAREA() {
            return UNITAREA;
        }

        public void setUNITAREA(String UNITAREA) {
            this.UNITAREA = UNITAREA;
        }

        public void setBLOCKNO(String BLOCKNO) {
            this.BLOCKNO = BLOCKNO;
        }


        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public void setCOMMUNITYNAME(String COMMUNITYNAME) {
            this.COMMUNITYNAME = COMMUNITYNAME;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public int getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(int BLOCKID) {
            this.BLOCKID = BLOCKID;
        }

        public void setBLOCKNAME(String BLOCKNAME) {
            this.BLOCKNAME = BLOCKNAME;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public void setUNITNO(String UNITNO) {
            this.UNITNO = UNITNO;
        }

        public String getUSERTYPE() {
            return USERTYPE;
        }

        public void setUSERTYPE(String USERTYPE) {
            this.USERTYPE = USERTYPE;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public String getUNITID() {
            return UNITID;
        }

        public void setUNITID(String UNITID) {
            this.UNITID = UNITID;
        }

        public String getBLUETOOTHREQD() {
            return BLUETOOTHREQD;
        }

        public void setBLUETOOTHREQD(String BLUETOOTHREQD) {
            this.BLUETOOTHREQD = BLUETOOTHREQD;
        }

        /**
         * Builds "Housing{...}" with String values in single quotes and ints bare, for example
         * STATE='1' and COMMUNITYID=7; a null String shows as 'null' through string concatenation.
         * Fields follow declaration order up to UNITID, and BLUETOOTHREQD is not included in the
         * text.
         */
        @Override
        public String toString() {
            return "Housing{" +
                    "LOGINTOKEN='" + LOGINTOKEN + '\'' +
                    ", COMMUNITYNAME='" + COMMUNITYNAME + '\'' +
                    ", STATE='" + STATE + '\'' +
                    ", INDOORUNIT_REQD='" + INDOORUNIT_REQD + '\'' +
                    ", COMMUNITYID=" + COMMUNITYID +
                    ", BLOCKNAME='" + BLOCKNAME + '\'' +
                    ", OPERID='" + OPERID + '\'' +
                    ", UNITNO='" + UNITNO + '\'' +
                    ", UNITAREA='" + UNITAREA + '\'' +
                    ", USERTYPE='" + USERTYPE + '\'' +
                    ", BLOCKNO='" + BLOCKNO + '\'' +
                    ", CELLNO='" + CELLNO + '\'' +
                    ", CELLID='" + CELLID + '\'' +
                    ", CELLNAME='" + CELLNAME + '\'' +
                    ", NETEASATOKEN='" + NETEASATOKEN + '\'' +
                    ", BLOCKID=" + BLOCKID +
                    ", RID=" + RID +
                    ", UNITID='" + UNITID + '\'' +
                    '}';
        }
    }


}
