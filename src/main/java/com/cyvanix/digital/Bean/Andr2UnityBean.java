/*
 * A message for Unity as nested plain holders: action says what Unity should do, and the ParamBean
 * carries the hall id and token that action needs.
 */
package com.cyvanix.digital.Bean;

/**
 * Message sent to Unity, serialised as {"action":..,"param":{"hallId":..,"token":..}}.
 */
public class Andr2UnityBean {
    private String action;
    private ParamBean param;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /**
     * This is a static nested class, so it can be built without an Andr2UnityBean; its two field
     * names match the keys of the "param" object.
     */
    public static class ParamBean {
        private String hallId;
        private String token;

        public String getHallId() {
            return hallId;
        }

        public void setHallId(String hallId) {
            this.hallId = hallId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
