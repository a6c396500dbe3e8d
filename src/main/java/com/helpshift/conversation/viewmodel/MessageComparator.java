/*
 * Orders message adapters by ascending epochTime, and equal times compare as 0. Because
 * Collections.sort is stable, equal messages keep their input order.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.conversation.model.message.VintageListAdapter;

import java.util.Comparator;

final class MessageComparator
        implements Comparator
{

    final MessageList messageList;

    MessageComparator(MessageList messageList1)
    {
        super();
        messageList = messageList1;
    }

    @Override
    public final int compare(Object fst, Object snd)
    {
        // An argument that is not a VintageListAdapter fails the cast with ClassCastException.
        VintageListAdapter m1 = (VintageListAdapter)fst;
        VintageListAdapter m2 = (VintageListAdapter)snd;
        long t1 = m1.epochTime;
        long t2 = m2.epochTime;
        if (t1 > t2)
            return 1;
        return t1 >= t2 ? 0 : -1;
    }
}
