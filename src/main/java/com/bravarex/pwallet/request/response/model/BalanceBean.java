/*
 * Models a balance response: an int code with error and message text, wrapping a data object that
 * holds a total valuation and per-coin balances. The per-coin part has one fixed field for each of
 * exactly two coin keys, BTY and YCC, and each carries the same six amount fields. Every amount is
 * held as a String, so callers parse before doing arithmetic.
 */
package com.bravarex.pwallet.request.response.model;

import com.bravarex.pwallet.db.entity.BaseBean;

/**
 * Unlike the models read through HttpResponse, it carries its own code, ecode, error and message
 * fields, so the whole response body maps onto this class.
 */
public class BalanceBean extends BaseBean {


    /**
     * code : 0
     * ecode : string
     * error : string
     * message : string
     * data : {"list":{"YCC":{"active":0,"frozen":0,"total":0,"poundage":0,"realactive":0,"valuation":0.1},"BTY":{"active":0,"frozen":0,"total":0,"poundage":0,"realactive":0,"valuation":0.1}},"valuation":0.1}
     */

    private int code;
    private String ecode;
    private String error;
    private String message;
    /**
     * Stays null unless the response supplies a data object, in which case getData().getList()
     * throws NullPointerException.
     */
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getEcode() {
        return ecode;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * list : {"YCC":{"active":0,"frozen":0,"total":0,"poundage":0,"realactive":0,"valuation":0.1},"BTY":{"active":0,"frozen":0,"total":0,"poundage":0,"realactive":0,"valuation":0.1}}
         * valuation : 0.1
         */

        private ListEntity list;
        /**
         * The sample shows 0.1 as a number, but it is stored as text here, so it has to be parsed
         * before it is compared or summed.
         */
        private String valuation;

        public String getValuation() {
            return valuation;
        }

        public ListEntity getList() {
            return list;
        }

        public void setList(ListEntity list) {
            this.list = list;
        }

        public void setValuation(String valuation) {
            this.valuation = valuation;
        }

        /**
         * The coins are fixed fields, not a map. A key other than BTY or YCC in the list object
         * has no field and is not kept, so supporting another coin means adding a field and a
         * class here.
         */
        public static class ListEntity {
            /**
             * Named exactly as the upper-case keys BTY and YCC in the list object, which is how
             * each balance is matched to its field.
             */
            private BTYEntity BTY;
            /**
             * active : 0
             * frozen : 0
             * total : 0
             * poundage : 0
             * realactive : 0
             * valuation : 0.1
             */

            private YCCEntity YCC;

            public YCCEntity getYCC() {
                return YCC;
            }

            public BTYEntity getBTY() {
                return BTY;
            }

            public void setYCC(YCCEntity YCC) {
                this.YCC = YCC;
            }

            public void setBTY(BTYEntity BTY) {
                this.BTY = BTY;
            }

            /**
             * YCCEntity and BTYEntity are separate classes with identical fields, so a value of
             * one cannot be assigned to the other, and shared handling must deal with each type.
             */
            public static class YCCEntity {
                /**
                 * active, frozen and total are numbers in the sample (0 each) but are held as
                 * strings, and nothing here checks that total equals active plus frozen.
                 */
                private String active;
                private String frozen;
                private String total;
                private String poundage;
                private String realactive;
                private String valuation;

                public String getActive() {
                    return active;
                }

                public String getFrozen() {
                    return frozen;
                }

                public String getTotal() {
                    return total;
                }

                public String getPoundage() {
                    return poundage;
                }

                public String getRealactive() {
                    return realactive;
                }

                public String getValuation() {
                    return valuation;
                }

                public void setActive(String active) {
                    this.active = active;
                }

                public void setFrozen(String frozen) {
                    this.frozen = frozen;
                }

                public void setTotal(String total) {
                    this.total = total;
                }

                public void setPoundage(String poundage) {
                    this.poundage = poundage;
                }

                public void setRealactive(String realactive) {
                    this.realactive = realactive;
                }

                public void setValuation(String valuation) {
                    this.valuation = valuation;
                }
            }

            /**
             * Holds the same six string fields as YCCEntity, filled from the BTY key.
             */
            public static class BTYEntity {
                private String active;
                private String frozen;
                private String total;
                private String poundage;
                private String realactive;
                private String valuation;

                public String getActive() {
                    return active;
                }

                public String getFrozen() {
                    return frozen;
                }

                public String getTotal() {
                    return total;
                }

                public String getPoundage() {
                    return poundage;
                }

                public String getRealactive() {
                    return realactive;
                }

                public String getValuation() {
                    return valuation;
                }

                public void setActive(String active) {
                    this.active = active;
                }

                public void setFrozen(String frozen) {
                    this.frozen = frozen;
                }

                public void setTotal(String total) {
                    this.total = total;
                }

                public void setPoundage(String poundage) {
                    this.poundage = poundage;
                }

                public void setRealactive(String realactive) {
                    this.realactive = realactive;
                }

                public void setValuation(String valuation) {
                    this.valuation = valuation;
                }
            }
        }
    }
}
