package com.zoho.salesiq.mobilisten.calls.impl;

import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenContract;

/** An optional calls module on the test class path; counts how often the SDK created it. */
public class MobilistenCallsContractImpl implements MobilistenContract {
    public static int created;

    public MobilistenCallsContractImpl() {
        created++;
    }
}
