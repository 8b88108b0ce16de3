/*
 * Holds a single UpdateVO on top of BaseModel rather than a list; UpdateVO is a plain bean of
 * eight Strings and one int RID.
 */
package com.welrinia.alive.vo;

public class ReUpdateVO extends BaseModel{
    /**
     * This holds one object, not a list, and is null until setData is called.
     */
    private UpdateVO data;

    public UpdateVO getData() {
        return data;
    }

    public void setData(UpdateVO data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so an instance created outside ReUpdateVO needs an
     * enclosing ReUpdateVO.
     */
    public class UpdateVO
    {
        /**
         * VERSIONNUMBER is a String, so any ordering done with String.compareTo is textual; for
         * example, "10" sorts before "9".
         */
        private String VERSIONNUMBER;
        private String CREDATE;
        private String MEMO;
        private String URL;
        private String TYPE;
        private String CREBY;
        private String CREBYNAME;
        private int RID;
        /**
         * IS_FORCE_UP is a String, not a boolean, and nothing in this class converts it.
         */
        private String IS_FORCE_UP;

        public String getIS_FORCE_UP() {
            return IS_FORCE_UP;
        }

        public void setIS_FORCE_UP(String IS_FORCE_UP) {
            this.IS_FORCE_UP = IS_FORCE_UP;
        }

        public void setVERSIONNUMBER(String VERSIONNUMBER) {
            this.VERSIONNUMBER = VERSIONNUMBER;
        }

        public String getVERSIONNUMBER() {
            return VERSIONNUMBER;
        }

        public void setCREBYNAME(String CREBYNAME) {
            this.CREBYNAME = CREBYNAME;
        }

        public String getCREBYNAME() {
            return CREBYNAME;
        }

        public void setCREBY(String CREBY) {
            this.CREBY = CREBY;
        }

        public String getCREBY() {
            return CREBY;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public int getRID() {
            return RID;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getURL() {
            return URL;
        }

        public void setMEMO(String MEMO) {
            this.MEMO = MEMO;
        }

        public String getMEMO() {
            return MEMO;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }
    }
}
