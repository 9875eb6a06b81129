/*
 * Holds a server reply: a result code and message, a typed body, a signature and a validation list
 * as text. With getters only, its fields are filled by Gson reflection when the tasks parse
 * response text using a TypeToken for the concrete body type.
 */
package com.fenvozo.touyinghang.network;

public class ResponseEntity<T> {
    private String resultCode;
    private String resultMessage;
    private T body;
    private String sign;
    private String validResultList;

    /**
     * Creates a reply with only a result code, leaving every other field null.
     */
    public ResponseEntity(String resultCode) {
        this.resultCode = resultCode;
    }

    public ResponseEntity() {

    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public T getBody() {
        return body;
    }

    public String getSign() {
        return sign;
    }

    public String getValidResultList() {
        return validResultList;
    }

    @Override
    public String toString() {
        return "ResponseEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", body=" + body +
                ", sign='" + sign + '\'' +
                ", validResultList='" + validResultList + '\'' +
                '}';
    }
}
