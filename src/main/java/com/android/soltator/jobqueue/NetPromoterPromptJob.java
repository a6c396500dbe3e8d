package com.android.soltator.jobqueue;

import com.android.soltator.jobqueue.events.PromptHolder;
import com.android.soltator.jsonModels.NetPromoterPrompt;
import com.android.soltator.retrofit.RestClient;

import retrofit2.Response;

/**
 * Fetches the current user's net promoter prompt, keeps it in prompt and posts a PromptHolder.
 */
public class NetPromoterPromptJob extends BaseQueueJob {

    /** The last prompt received; null until one arrived. */
    public static NetPromoterPrompt prompt;

    public NetPromoterPromptJob() {
        super(NetPromoterPromptJob.class.getSimpleName());
    }

    /** Only a successful answer with a body replaces the kept prompt and is announced. */
    @Override
    public void onRun() throws Throwable {
        Response<NetPromoterPrompt> response = RestClient.getInstance().restGoApi.getNetPromoterPrompt().execute();
        if (response.isSuccessful() && response.body() != null) {
            prompt = response.body();
            postEvent(new PromptHolder());
        }
    }
}
