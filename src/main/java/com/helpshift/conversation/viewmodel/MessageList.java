/*
 * Keeps the ordered on-screen list of displayable conversation messages, with date-separator
 * entries between days and per-message group flags that drive spacing. load builds the list
 * directly. appendMessages, updateMessage and removeMessages do their work in dispatched tasks:
 * each edits the list, repairs separators with fixSeparators, recomputes flags with computeRange,
 * then tells the ListUpdateListener what changed. Day and minute boundaries are computed in local
 * time by adding the configured time-zone offset to each epoch time. Messages stay ordered by
 * ascending epochTime, and equal times keep arrival order.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.ListUtil;
import com.helpshift.common.StringUtil;
import com.helpshift.common.format.DateFormats;
import com.helpshift.network.ServiceLocator;
import com.helpshift.common.threading.DispatchTask;
import com.helpshift.common.threading.Dispatcher;
import com.helpshift.conversation.model.message.DateSeparatorMessage;
import com.helpshift.conversation.model.message.GroupFlags;
import com.helpshift.conversation.model.message.MessageType;
import com.helpshift.conversation.model.message.ScreenshotMessage;
import com.helpshift.conversation.model.message.UserMessage;
import com.helpshift.conversation.model.message.UserMessageState;
import com.helpshift.conversation.model.message.VintageListAdapter;
import com.helpshift.util.Tuple;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class MessageList
{
    protected final ServiceLocator serviceLocator;
    protected final Dispatcher dispatcher;
    /**
     * This is null until load runs. After that it holds messages and DateSeparatorMessage entries,
     * and getMessages hands out this same list.
     */
    protected List<VintageListAdapter> messages;
    /**
     * May be null. Every notification checks it first, and clearListener sets it back to null.
     */
    protected ListUpdateListener listener;
    /**
     * Milliseconds added to epoch times before bucketing them by day or minute. It is read once
     * from config in the constructor.
     */
    private long timeZoneOffset = 0L;

    public MessageList(ServiceLocator serviceLocator_, Dispatcher dispatcher_)
    {
        serviceLocator = serviceLocator_;
        dispatcher = dispatcher_;
        timeZoneOffset = serviceLocator.getConfig().getTimeZoneOffset();
    }

    public final void load(List<VintageListAdapter> messages_, ListUpdateListener listener_)
    {
        // Filters, sorts, then adds separators from scratch, so the first message always gets one;
        // flags for every entry are computed after that. This runs on the caller directly, not
        // through the dispatcher, and sends no notification.
        messages = addDateSeparators(sortedDisplayable(messages_), null);
        computeRange(0, messages.size()-1);
        listener = listener_;
    }

    // Filter function
    private static List<VintageListAdapter> filterDisplayable(Collection<? extends VintageListAdapter> messages_)
    {
        List<VintageListAdapter> result = new ArrayList<VintageListAdapter>();
        // A null collection yields an empty list instead of failing.
        if (messages_ == null)
            return result;
        for (Iterator<? extends VintageListAdapter> iter = messages_.iterator(); iter.hasNext(); )
        {
            VintageListAdapter m = iter.next();
            if (m.isDisplayable())
                result.add(m);
        }
        return result;
    }

    private List<VintageListAdapter> addDateSeparators(List<VintageListAdapter> messages_, Date lastMsgDate)
    {
        List<VintageListAdapter> result = new ArrayList<VintageListAdapter>();
        // -1 marks that there is no previous message, so when lastMsgDate is null the first
        // message gets a separator.
        long prevDate = -1;
        if (lastMsgDate != null)
        {
            prevDate = lastMsgDate.getTime();
        }
        Iterator<VintageListAdapter> iterator = messages_.iterator();
        while (iterator.hasNext())
        {
            VintageListAdapter message = iterator.next();
            Date date = toDate(message);
            // Example with offset 0: a previous time of 86,399,999 ms and a message at 86,400,000
            // ms fall on days 0 and 1, so a separator goes in front.
            if (prevDate == -1 ||
                    isDifferentDay(prevDate, message.epochTime)) {
                result.add(createDateSeparator(date));
            }

            result.add(message);
            prevDate = message.epochTime;
        }
        return result;
    }

    //Messages related methods
    private DateSeparatorMessage createDateSeparator(Date date)
    {
        // This works on a copy, so the message's time is untouched. The hour, minute and second
        // setters use the JVM default time zone, not timeZoneOffset.
        Date newDate = new Date(date.getTime());
        newDate.setHours(0);
        newDate.setMinutes(0);
        newDate.setSeconds(0);

        String localisedStr = DateFormats.separatorDateFormat.format(newDate);
        DateSeparatorMessage separator = new DateSeparatorMessage(localisedStr);
        separator.setDependencies(dispatcher, serviceLocator);
        return separator;
    }

    private static Date toDate(VintageListAdapter msg)
    {
        if(msg == null) {
            return null;
        }
        return new Date(msg.epochTime);
    }

    private boolean isDifferentDay(long timeStampMillisPrev, long timeStampMillisCurr) {
        long localTimePrev = timeStampMillisPrev + this.timeZoneOffset;
        long localTimeCurr = timeStampMillisCurr + this.timeZoneOffset;

        // Integer division by 86,400,000 ms turns each local time into a day number, and the times
        // are on different days when those numbers differ.
        return (localTimePrev / (1000 * 60 * 60 * 24)) != (localTimeCurr / (1000 * 60 * 60 * 24));
    }

    // Sort function
    private List<VintageListAdapter> sortedDisplayable(Collection<? extends VintageListAdapter> messages_)
    {
        List<VintageListAdapter> result = filterDisplayable(messages_);
        // The sort is stable, so entries with equal epoch times keep their input order.
        Collections.sort(result, new MessageComparator(this));
        return result;
    }

    /*
     * Adds new messages to the list.
     */
    public final void appendMessages(final Collection<? extends VintageListAdapter> messages_)
    {
        final List<VintageListAdapter> sorted = sortedDisplayable(messages_);
        // When nothing is displayable, no task is dispatched and the listener is not notified.
        if (sorted.size() <= 0)
            return;
        dispatcher.dispatch(new DispatchTask()
        {
            @Override
            public final void run()
            {
                // getItem returns null on an empty list. That skips the insertion path and lets
                // separators start fresh below.
                VintageListAdapter lastMsg = getItem(messages.size()-1);
                // New messages older than the last one need a sorted insertion
                if (lastMsg != null && lastMsg.epochTime > sorted.get(0).epochTime)
                {
                    // Because sorted is ascending, checking only its first element is enough to
                    // detect any new message older than the current last one. Any such message
                    // forces per-message insertion and a full refresh.
                    for (VintageListAdapter msg : sorted)
                        insertMessage(msg);
                    notifyFullRefresh();
                    notifyContentChanged();
                    return;
                }
                // Append at the end without shuffling the entire list

                int prevSize = messages.size();
                int lastIndex = prevSize-1;

                // Separators are placed relative to the old last entry, so no separator is added
                // when the first new message is on that entry's day.
                List<VintageListAdapter> sortedCustomerMsg = addDateSeparators(
                        sorted,
                        toDate(getItem(lastIndex))
                );
                messages.addAll(sortedCustomerMsg);
                // Starting at the old last index lets computeRange also revisit the entry before
                // it, because appending can change whether those entries end their group.
                Tuple<Integer, Integer> range = computeRange(lastIndex, messages.size()-1);
                if (listener != null)
                {
                    // Example: with 5 entries and 3 appended, this calls onItemsInserted(5, 3). If
                    // range starts at 3, entries 3 and 4 are then reported as changed.
                    listener.onItemsInserted(prevSize, sortedCustomerMsg.size());
                    if (range != null)
                    {
                        // Earlier messages whose flags changed need a redraw too
                        if (((Integer) range.first) < prevSize)
                        {
                            listener.onItemsChanged(
                                    ((Integer) range.first),
                                    prevSize - (((Integer) range.first)));
                        }
                    }
                }
                notifyContentChanged();
            }
        });
    }

    //insert a single message
    final void insertMessage(VintageListAdapter msg)
    {
        int index = 0;
        int size = messages.size();

        if (size != 0)
        {
            long targetTime = msg.epochTime;
            int end = size-1;
            int begin = 0;
            /*
             * Binary search for the index where msg keeps the list ordered by time;
             * messages with the same time stay in front of it.
             */
            while (true)
            {
                // The search narrows [begin, end] until the two meet or are adjacent. An entry at
                // or before the target time moves begin right, and a later entry moves end left.
                int i = (end-begin)/2+begin;
                if (begin == i)
                {
                    // Trace with times 10, 20, 30. Target 20 ends with begin 1 and end 2, giving
                    // index 2, so it lands after the existing 20. Target 5 gives index 0. Target
                    // 40 pushes end to 3 and appends.
                    if (targetTime < messages.get(begin).epochTime)
                        end = begin;
                    else if (targetTime >= messages.get(end).epochTime)
                        end++;
                    break;
                }
                if (messages.get(i).epochTime <= targetTime)
                    begin = i;
                else
                    end = i;
            }

            // The result is clamped into 0..size, the valid range for List.add.
            if (end < 0)
                index = 0;
            else if (end > size)
                index = size;
            else
                index = end;
        }
        messages.add(index, msg);
        // Separator repair may insert an entry at index, which shifts msg to index+1. The flag
        // range index-1..index+1 still covers both.
        fixSeparators(index);
        computeRange(index-1, index+1);
    }

    /*
     * Updates a single message in the list. The updated message may have a
     * different time than before, so it is moved if it is no longer in order.
     */
    public final void updateMessage(final VintageListAdapter updatedMsg)
    {
        // Updates to non-displayable messages are dropped before dispatch.
        if (!updatedMsg.isDisplayable())
            return;
        dispatcher.dispatch(new DispatchTask()
        {
            @Override
            public final void run()
            {
                // The lookup uses equals. A message not in the list is ignored without any
                // notification.
                int index = messages.indexOf(updatedMsg);
                if (index == -1)
                    return;

                if (isOrdered(index))
                {
                    // A separator change shifts positions, so the whole list is refreshed.
                    // Otherwise only index and the entries whose flags changed are reported.
                    boolean sepChange = fixSeparators(index);
                    Tuple<Integer, Integer> range = computeRange(index-1, index+1);
                    if (sepChange)
                        notifyFullRefresh();
                    else
                    {
                        int begin = index;
                        int end = index;
                        if (range != null)
                        {
                            begin = Math.min(index, range.first);
                            end = Math.max(index, range.second);
                        }
                        // This reports the span covering index and every flag change. For example,
                        // index 4 with range (3,5) gives onItemsChanged(3, 3).
                        if (listener != null && begin <= end && end < messages.size())
                            listener.onItemsChanged(begin, end-begin+1);
                    }
                }
                else
                {
                    // The message is out of order. It is removed, a separator it leaves alone is
                    // dropped, flags around the gap are fixed, and then it is reinserted by time.
                    messages.remove(index);
                    int unStart = index-1;
                    int unEnd = index;
                    fixSeparators(unStart);
                    unEnd += 1;
                    computeRange(unStart, unEnd);
                    insertMessage(updatedMsg);
                    notifyFullRefresh();
                }
                notifyContentChanged();
            }
        });
    }

    /*
     * Asks the listener to redraw the whole list.
     */
    final void notifyFullRefresh()
    {
        if (listener != null)
            listener.onFullRefresh();
    }

    /*
     * Checks whether a message at an index are situated properly with regard to other messages
     * in the list.
     */
    final boolean isOrdered(int index)
    {
        // An index outside the list counts as ordered.
        VintageListAdapter current = getItem(index);
        if (current == null)
            return true;
        // A time equal to either neighbour's still counts as ordered.
        VintageListAdapter prev = getItem(index-1);
        if (prev != null && current.epochTime < prev.epochTime)
            return false;
        VintageListAdapter next = getItem(index+1);
        return next == null || current.epochTime <= next.epochTime;
    }

    /*
     * Receives the position of an {@link VintageListAdapter} in <messages>,
     * return the said VintageListAdapter, or null if no such exists.
     */
    private VintageListAdapter getItem(int pos)
    {
        if (pos >= 0 && pos < messages.size())
            return messages.get(pos);
        return null;
    }

    /*
     * Whether a user text, user response or screenshot message is in the unsent state.
     */
    private static boolean isUnsent(VintageListAdapter msg)
    {
        if (msg == null)
            return false;
        // The cast follows messageType, so only these types are read as UserMessage or
        // ScreenshotMessage. Every other type counts as not unsent.
        if (msg.messageType == MessageType.USER_TEXT ||
                msg.messageType == MessageType.USER_RESP_FOR_TEXT_INPUT ||
                msg.messageType == MessageType.USER_RESP_FOR_OPTION_INPUT)
        {
            return ((UserMessage) msg).state == UserMessageState.UNSENT;
        }
        if (msg.messageType == MessageType.SCREENSHOT)
        {
            return ((ScreenshotMessage) msg).state == UserMessageState.UNSENT;
        }
        return false;
    }

    /*
     * Whether 2 messages, already arranged consecutively, are mergeable
     * in terms of spaces/margin. They must be of the same kind and sent in the same minute;
     * user messages merge only if both are unsent, admin messages only with the same author.
     */
    private boolean isGroupable(VintageListAdapter fst, VintageListAdapter snd)
    {
        if (fst == null || snd == null)
            return false;
        // Only the second message must have a createdAt string; the first is not checked.
        if (StringUtil.isEmpty(snd.createdAt))
            return false;
        else if (!(canBeGrouped(fst) &&
                canBeGrouped(snd)) &&
                !(fst.isAdminMessage && snd.isAdminMessage))
            return false;
        // Minutes are bucketed in local time. With offset 0, times 60,000 and 119,999 share minute
        // 1, while 120,000 starts minute 2.
        boolean sentInSameMinute = ((fst.epochTime) + timeZoneOffset)/(1000*60) == ((snd.epochTime) + timeZoneOffset) /(1000*60);
        if (!sentInSameMinute)
            return false;
        // Both are user messages here, because mixed pairs were rejected above. They group only
        // when both are unsent.
        if (canBeGrouped(fst))
            return isUnsent(fst) && isUnsent(snd);
        // Admin messages group when their author names match, and two null names count as a match.
        String origFst = fst.getAuthorName();
        String origSnd = snd.getAuthorName();
        if (origFst == null)
            return origSnd == null;
        else
        {
            if (origSnd == null)
                return false;
            else
                return origFst.equals(origSnd);
        }
    }

    /* Update the group flags of the message.
     * Returns true iff a change has occured.
     */
    private static boolean updateFlags(VintageListAdapter msg, boolean first, boolean last)
    {
        // The message's existing GroupFlags object is mutated in place rather than replaced.
        GroupFlags old = msg.groupFlags;
        GroupFlags neo;
        // There are four cases: alone in its group, opening a group (second value from
        // canBeGrouped), closing a group (second value from isAdminMessage), or in the middle of
        // one.
        if (first)
        {
            if (last)
                neo  = new GroupFlags(true, false);
            else
                neo = new GroupFlags(false, canBeGrouped(msg));
        }
        else
        {
            if (last)
                neo = new GroupFlags(true, msg.isAdminMessage);
            else
                neo = new GroupFlags(false, true);
        }
        // When both fields already match, nothing is written and false is returned.
        boolean change = !(neo.isLastInGroup == old.isLastInGroup && neo.isGrouped == old.isGrouped);
        if (!change)
            return false;
        old.isLastInGroup = neo.isLastInGroup;
        old.isGrouped = neo.isGrouped;
        return true;
    }

    /*
    * Update the group flags of the messages from start to end and of the message before start.
    * Also returns a {@link Tuple} range encompassing all messages whose
    * flags changed, or null if none changed.
    */
    final Tuple<Integer, Integer> computeRange(int start, int end)
    {
        int size = messages.size();
        // Indexes are clamped to the list, so callers can pass index-1 or index+1 at the edges. An
        // empty range after clamping returns null and touches no flags.
        start = Math.max(start,  0);
        int lastIndex = size-1;
        end = Math.min(end,  lastIndex);
        if (end < start)
            return null;
        int changedS;
        int changedE;
        boolean first;
        // The entry before start is recomputed too, because whether it ends its group depends on
        // the entry now at start.
        if (start > 0)
        {
            changedS = start-1;
            VintageListAdapter insM = messages.get(changedS);
            boolean prevFirst;
            if (changedS != 0)
                prevFirst = !isGroupable(messages.get(changedS-1), insM);
            else
                prevFirst = true;
            boolean merged = isGroupable(insM, messages.get(start));
            // changedS stays -1 unless that entry's flags actually changed.
            if (!updateFlags(insM, prevFirst, !merged))
                changedS = -1;
            changedE = changedS;
            // first means the entry at start opens a new group.
            first = !merged;
        }
        else
        {
            changedS = -1;
            changedE = -1;
            first = true;
        }
        for (int i = start;  i <= end; ++i)
        {
            VintageListAdapter insM1 = messages.get(i);
            boolean changed;
            // Example: for A, B, C where only A and B are groupable and C is the last entry, A
            // opens a group and is not last, B closes it, and C is alone.
            if (i == lastIndex)
                changed = updateFlags(insM1, first, true);
            else if (isGroupable(insM1, messages.get(i+1)))
            {
                changed = updateFlags(insM1, first, false);
                first = false;
            }
            else
            {
                changed = updateFlags(insM1, first, true);
                first = true;
            }
            if (changed)
            {
                if (changedS == -1)
                    changedS = i;
                changedE = i;
            }
        }
        // The tuple spans the lowest and highest changed indexes. Unchanged entries between them
        // are included.
        if (changedS != -1)
            return new Tuple<Integer, Integer>(changedS, changedE);
        return null;
    }

    /*
     * Removes a date separator left without messages at pos and adds a missing one
     * before the message at pos. Returns true if the list changed.
     */
    final boolean fixSeparators(int pos)
    {
        boolean changeS = false;
        VintageListAdapter p = getItem(pos);
        VintageListAdapter n = getItem(pos+1);
        // A separator followed by another separator or by nothing has no messages for its day, so
        // it is removed. pos then steps back to the entry before it.
        if (p instanceof DateSeparatorMessage && (n == null || n instanceof DateSeparatorMessage))
        {
            messages.remove(pos);
            changeS = true;
            --pos;
        }
        VintageListAdapter c = getItem(pos);
        p = getItem(pos-1);
        // If the message at pos has no predecessor, or one on another day, a new separator is
        // inserted in front of it, pushing the message to pos+1.
        if (c != null && !(c instanceof DateSeparatorMessage))
        {
            if (p == null || isDifferentDay(p.epochTime, c.epochTime))
            {
                DateSeparatorMessage newSep = createDateSeparator(new Date(c.epochTime));
                messages.add(pos, newSep);
                changeS = true;
            }
        }
        return changeS;
    }

    public final void clearListener()
    {
        listener = null;
    }

    public final List<VintageListAdapter> getMessages()
    {
        // Returns the live list, not a copy, and null before load.
        return messages;
    }

    public final List<VintageListAdapter> copyMessages()
    {
        // Returns a snapshot copy, or an empty list before load.
        if (messages != null)
            return new ArrayList<VintageListAdapter>(messages);
        else
            return new ArrayList<VintageListAdapter>();
    }

    public final VintageListAdapter getLastMessage()
    {
        // Assumes load has run, because messages is null before that.
        int count = messages.size();
        return count > 0 ? messages.get(count - 1) : null;
    }

    public final void removeMessages(final List<VintageListAdapter> toRemove)
    {
        // Only displayable messages can be in the list, so the others are dropped before dispatch.
        final List<VintageListAdapter> removable = filterDisplayable(toRemove);
        if (ListUtil.isEmpty(removable))
            return;
        dispatcher.dispatch(new DispatchTask()
        {
            @Override
            public final void run()
            {
                boolean removed = false;
                for (Iterator iter = removable.iterator(); iter.hasNext(); )
                {
                    VintageListAdapter remMsg = (VintageListAdapter) iter.next();
                    // Each removal is handled in turn, so later indexOf lookups see the list as
                    // already edited.
                    int pos = messages.indexOf(remMsg);

                    if (pos != -1)
                    {
                        removed = true;
                        messages.remove(pos);
                        // pos-1 is the entry before the removed one. If it is a separator now left
                        // without messages, it is removed.
                        fixSeparators(pos - 1);
                        computeRange(pos - 1, pos + 1);
                    }
                }
                // The listener hears nothing when none of the messages was present.
                if (removed)
                {
                    notifyFullRefresh();
                    notifyContentChanged();
                }
            }
        });
    }

    /*
     * Tells the listener that the list content changed.
     */
    final void notifyContentChanged()
    {
        if (listener != null)
        {
            listener.onContentChanged();
        }
    }

    private static boolean canBeGrouped(VintageListAdapter m)
    {
        // Admin messages and separators are excluded, so only user messages pass.
        return !m.isAdminMessage && !(m instanceof DateSeparatorMessage);
    }

}
