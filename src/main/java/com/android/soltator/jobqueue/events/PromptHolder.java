/*
 * Captures the value that the static NetPromoterPromptJob.prompt holds at construction; later
 * reassignments of that field do not change this holder.
 */
package com.android.soltator.jobqueue.events;

import com.android.soltator.jobqueue.NetPromoterPromptJob;
import com.android.soltator.jsonModels.NetPromoterPrompt;

public final class PromptHolder {

    public final NetPromoterPrompt prompt;

    public PromptHolder() {
        this.prompt = NetPromoterPromptJob.prompt;
    }
}
