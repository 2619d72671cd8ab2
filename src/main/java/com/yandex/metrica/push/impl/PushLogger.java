/*
 * Turns each LogSink callback into a LogPayload, either a direct LogEntry or one built by
 * LogEntryFactory, and passes it to the private dispatch method. dispatch reports the payload's
 * event, category, message and details to LogDispatcher and then flushes. No state is kept between
 * calls, so each callback is reported and flushed on its own.
 */
package com.yandex.metrica.push.impl;

public class PushLogger implements LogSink
{
    @Override
    public void logEvent(String event, String categoryId)
    {
        // The entry holds only event and category id; logCategory below builds exactly the same
        // entry.
        dispatch(new LogEntry(event, categoryId));
    }

    @Override
    public void logCategory(String event, String categoryId)
    {
        dispatch(new LogEntry(event, categoryId));
    }

    @Override
    public void logMessage(String event, String categoryId, String message)
    {
        // Only event and message reach the factory here, and the same two-argument form is used by
        // logDetail, logNote and logStatus.
        dispatch(LogEntryFactory.forMessage(event, message));
    }

    @Override
    public void logDetail(String event, String categoryId, String message)
    {
        dispatch(LogEntryFactory.forDetail(event, message));
    }

    @Override
    public void logNote(String event, String categoryId, String message)
    {
        dispatch(LogEntryFactory.forNote(event, message));
    }

    @Override
    public void logStatus(String event, String categoryId, String message)
    {
        dispatch(LogEntryFactory.forStatus(event, message));
    }

    @Override
    public void logAction(String event, String categoryId, String message, String actionId)
    {
        // The factory receives event, category id and action id; message is not forwarded.
        dispatch(LogEntryFactory.forAction(event, categoryId, actionId));
    }

    @Override
    public void logActionEvent(String event, String categoryId, String actionId)
    {
        dispatch(LogEntryFactory.forActionEvent(event, actionId));
    }

    @Override
    public void logStatusError(String event, String categoryId, String message, String statusId, String error)
    {
        dispatch(LogEntryFactory.forStatusError(event, categoryId, statusId, error));
    }

    @Override
    public void logTaggedAction(String event, String categoryId, String actionId, String tag, String message)
    {
        // The factory receives event, category id, action id and message; tag is not forwarded.
        dispatch(LogEntryFactory.forTaggedAction(event, categoryId, actionId, message));
    }

    @Override
    public void logTag(String event, String categoryId, String actionId, String tag)
    {
        // The factory receives event, category id and tag; action id is not forwarded.
        dispatch(LogEntryFactory.forTag(event, categoryId, tag));
    }

    @Override
    public void logCategoryAction(String event, String categoryId, String actionId)
    {
        dispatch(LogEntryFactory.forCategoryAction(event, categoryId, actionId));
    }

    @Override
    public void logActionError(String event, String categoryId, String actionId, String statusId, String error)
    {
        // The factory receives event, category id, action id and error; status id is not
        // forwarded.
        dispatch(LogEntryFactory.forActionError(event, categoryId, actionId, error));
    }

    private void dispatch(LogPayload logPayload)
    {
        LogDispatcher.report(logPayload.getEvent(), logPayload.getCategoryId(), logPayload.getMessage(), logPayload.getDetails());
        // Flushing right after report means every single callback flushes, with no batching in
        // this class.
        LogDispatcher.flush();
    }
}
