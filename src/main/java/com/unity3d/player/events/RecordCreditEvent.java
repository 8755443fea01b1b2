package com.unity3d.player.events;

/**
 * A package's credit to keep until it is paid.
 */
public class RecordCreditEvent {
    public String packName;
    public int credit;

    public RecordCreditEvent(String packName, int credit) {
        this.packName = packName;
        // Credit is not checked here. CreditDb stores it as a not-null int.
        this.credit = credit;
    }
}
