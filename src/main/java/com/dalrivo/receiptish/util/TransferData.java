/*
 * Forwards date and time strings to one registered callback; registerCallback must be called
 * before sendDate or sendTime.
 */
package com.dalrivo.receiptish.util;

public class TransferData {

    MyCallbackClass myCallbackClass;

    public void registerCallback(MyCallbackClass callbackClass) {
        // A later registration replaces the earlier one.
        myCallbackClass = callbackClass;
    }

    public interface MyCallbackClass {
        void callBackForDate(String date);
        void callBackForTime(String time);
    }

    public void sendDate(String date){
        myCallbackClass.callBackForDate(date);
    }

    public void sendTime(String time){
        myCallbackClass.callBackForTime(time);
    }
}
