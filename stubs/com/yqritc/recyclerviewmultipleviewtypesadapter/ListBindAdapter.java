package com.yqritc.recyclerviewmultipleviewtypesadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RecyclerView-MultipleViewTypesAdapter library, which no registry here serves:
 * a DataBindAdapter whose binders follow each other in the order they were added; a binder's
 * index in that list is its view type.
 */
public class ListBindAdapter extends DataBindAdapter {

    private final List<DataBinder> binderList = new ArrayList<>();

    @Override
    public int getItemCount() {
        int itemCount = 0;
        for (DataBinder binder : binderList) {
            itemCount += binder.getItemCount();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = 0;
        for (int viewType = 0; viewType < binderList.size(); viewType++) {
            itemCount += binderList.get(viewType).getItemCount();
            if (position < itemCount) {
                return viewType;
            }
        }
        throw new IllegalArgumentException("position " + position + " is out of range");
    }

    @Override
    public DataBinder getDataBinder(int viewType) {
        return binderList.get(viewType);
    }

    @Override
    public int getPosition(DataBinder binder, int binderPosition) {
        int viewType = binderList.indexOf(binder);
        if (viewType < 0) {
            throw new IllegalStateException("binder is not in this adapter");
        }
        int position = binderPosition;
        for (int i = 0; i < viewType; i++) {
            position += binderList.get(i).getItemCount();
        }
        return position;
    }

    @Override
    public int getBinderPosition(int position) {
        for (DataBinder binder : binderList) {
            int binderItemCount = binder.getItemCount();
            if (position < binderItemCount) {
                break;
            }
            position -= binderItemCount;
        }
        return position;
    }

    /** The binders in order; the list itself, not a copy. */
    public List<DataBinder> getBinderList() {
        return binderList;
    }

    public void addBinder(DataBinder binder) {
        binderList.add(binder);
    }
}
