package com.yqritc.recyclerviewmultipleviewtypesadapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RecyclerView-MultipleViewTypesAdapter library, which no registry here serves:
 * a DataBindAdapter with one binder per constant of an enum. Subclasses say which constant each
 * position belongs to; a constant's ordinal is its view type.
 */
public abstract class EnumMapBindAdapter<E extends Enum<E>> extends DataBindAdapter {

    private final Map<E, DataBinder> binderMap = new HashMap<>();

    /** The section of the item at the adapter position. */
    public abstract E getEnumFromPosition(int position);

    /** The section whose ordinal is the given view type. */
    public abstract E getEnumFromOrdinal(int ordinal);

    @Override
    public int getItemCount() {
        int itemCount = 0;
        for (DataBinder binder : binderMap.values()) {
            itemCount += binder.getItemCount();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return getEnumFromPosition(position).ordinal();
    }

    @Override
    public DataBinder getDataBinder(int viewType) {
        return getDataBinder(getEnumFromOrdinal(viewType));
    }

    public DataBinder getDataBinder(E e) {
        return binderMap.get(e);
    }

    public void putBinder(E e, DataBinder binder) {
        binderMap.put(e, binder);
    }

    @Override
    public int getPosition(DataBinder binder, int binderPosition) {
        E targetViewType = getEnumFromBinder(binder);
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (targetViewType == getEnumFromPosition(i)) {
                binderPosition--;
                if (binderPosition < 0) {
                    return i;
                }
            }
        }
        return getItemCount();
    }

    @Override
    public int getBinderPosition(int position) {
        E targetViewType = getEnumFromPosition(position);
        int binderPosition = -1;
        for (int i = 0; i <= position; i++) {
            if (targetViewType == getEnumFromPosition(i)) {
                binderPosition++;
            }
        }
        if (binderPosition == -1) {
            throw new IllegalArgumentException("position " + position + " has no binder");
        }
        return binderPosition;
    }

    private E getEnumFromBinder(DataBinder binder) {
        for (Map.Entry<E, DataBinder> entry : binderMap.entrySet()) {
            if (entry.getValue() == binder) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("binder is not in this adapter");
    }
}
