package com.helpshift.data.event;

/** An event handed to ServiceLocator.handleEvent. */
public interface DataEvent {
}
