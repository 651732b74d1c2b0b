/*
 * Wraps a payload with its result code and sets success only for "00000" or "000"; any other code
 * copies an error title and message from ErrorMessages.
 */
package com.lorririo.coreclasses;

public class ApiResponse<T> {

    public T data;
    public String code;
    public String errorTitle;
    public String errorMessage;
    public boolean success;

    public ApiResponse(String code, T result){
        this.code = code;
        this.data = result;
        success = true;

        // Only the parameter is rewritten, so this.code still holds "000". A null code throws
        // here.
        if(code.equals("000"))
            code = "00000";

        // any code other than "00000" is an error
        if(!code.equals("00000")){
            this.success = false;
            this.errorTitle = ErrorMessages.messageForCode(code).name;
            this.errorMessage = ErrorMessages.messageForCode(code).value;
        }
    }

}
