/*
 * One-shot background thread that forwards a single usage-tracking call to SessionTracker, chosen
 * by an action code fixed at construction. Every constructor takes the event id from the context's
 * class name. Value and extra default to empty strings. Callers start the thread and get no
 * result. Any Exception from SessionTracker is caught and logged under the MobileAgent tag.
 */
package com.elrora;

import android.content.Context;
import android.util.Log;

public final class UsageRecordTask extends Thread{
    private int action;
    private Context context;
    private String eventId="";
    private String eventValue="";
    private String eventExtra="";

    /**
     * This constructor leaves eventValue and eventExtra as empty strings rather than null.
     * Events are recorded under the name of the screen they come from.
     */
    UsageRecordTask(Context context, int action){
        this.context=context;
        this.action=action;
        this.eventId=context.getClass().getName();
    }

    UsageRecordTask(Context context, int action, String eventValue, String eventExtra){
        this.context=context;
        this.action=action;
        this.eventValue=eventValue;
        this.eventExtra=eventExtra;
        this.eventId=context.getClass().getName();

    }

    /**
     * Shortcut for action 2, so run records eventValue as a plain event while eventExtra stays
     * empty.
     */
    UsageRecordTask(Context context,String eventValue){
        this.context=context;
        action=2;
        this.eventValue=eventValue;
        this.eventId=context.getClass().getName();
    }

    @Override
    public final void run(){
        try {
            // Codes 5, 7 and any value not listed fall to default and do nothing. Codes 1 and 3
            // pass only the event id, 9 and 11 pass value and extra, and 10 passes null for both.
            switch (action) {
                case 1:
                    SessionTracker.startTimedEvent(context,eventId);
                    break;
                case 2:
                    SessionTracker.recordEvent(context,eventId,eventValue);
                    break;
                case 3:
                    SessionTracker.endTimedEvent(context,eventId);
                    break;
                case 4:
                    SessionTracker.flushEvents(this.context,null);
                    break;
                case 6:
                    SessionTracker.saveSession(this.context);
                    break;
                case 8:
                    SessionTracker.reportOnline(this.context);
                    break;
                case 9:
                    SessionTracker.startLabeledEvent(this.context,eventValue,eventExtra);
                    break;
                case 10:
                    SessionTracker.startLabeledEvent(this.context,null,null);
                    break;
                case 11:
                    SessionTracker.endLabeledEvent(this.context,eventValue,eventExtra);
                    break;
                default:
                    break;
            }
        }catch(Exception e){
            Log.e("MobileAgent", "Exception occurred when recording usage.");
            e.printStackTrace();
        }
    }
}
