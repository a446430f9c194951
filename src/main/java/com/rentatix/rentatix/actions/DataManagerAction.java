package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for all actions which can be performed by the {@link com.rentatix.rentatix.application.DataManager}
 */
public abstract class DataManagerAction<ReturnType> implements DataManagerCallback<ReturnType> {

  /**
   * Shared by all actions, so ids stay unique across instances and getNextActionId.
   */
  private static final AtomicInteger idCounter = new AtomicInteger();

  protected static final Logger log = new Logger("actions");

  private Object result;
  
  protected DataManager dataManager;
  
  protected boolean cancelled = false;

  protected final int actionId;
  
  DataManagerCallback<ReturnType> callback;

  /**
   * Without a callback, the action is its own callback, and a subclass must then override
   * onFinished and onFailed.
   */
  protected DataManagerAction(DataManagerCallback<ReturnType> callback) {
    if (callback != null) {
      this.callback = callback;
    } else {
      this.callback = this;
    }
    
    actionId = idCounter.getAndIncrement();
  }

  @Override
  protected void finalize() throws Throwable {
    if (!cancelled && dataManager == null) {
      // started but never submitted to the DataManager
    }
    super.finalize();
  }

  /**
   * Cancels the requests of this action in the session, marks it as cancelled
   * and sets the DataManagerCallback to null.
   */
  public final void cancel() {
    // The session keys requests by action id, so this cancels only this action's requests.
    if (dataManager != null) {
      dataManager.getSession().cancelRequest(Integer.valueOf(actionId));
    }

    cancelled = true;
    // Dropping the callback stops any later result from reaching the caller.
    callback = null;
  }

  public final void setCallback(DataManagerCallback<ReturnType> callback) {
    this.callback = callback;
  }

  public final void setResult(Object result) {
    this.result = result;
  }

  public final Object getResult() {
    return result;
  }

  public final int getActionId() {
    return actionId;
  }

  /**
   * Must run before execute; execute does nothing while dataManager is null.
   */
  public final void start(DataManager dataManager) throws InvalidActionException {
    this.dataManager = dataManager;
    validate();
  }

  protected void validate() throws InvalidActionException {
  }

  /**
   * Execute action
   */
  public final void execute() {
    // Runs the request only once started and only while not cancelled.
    if (dataManager == null) {
      // not started by the DataManager
    } else if (cancelled) {
      // cancelled before it was executed
    } else {
      performRequest();
    }
  }

  /**
   * Performs the request for the action as defined in the super class
   */
  protected abstract void performRequest();

  /**
   * Reports that the action was executed successfully; unless cancelled, the data
   * is passed back to the callback.
   */
  protected final void notifySuccess(final ReturnType data) {
    // The callback runs on the handler's thread. Nothing is reported once the action is cancelled
    // or before it is started.
    if (dataManager != null && !cancelled) {
      dataManager.getHandler().post(new Runnable() {
        @Override
        public void run() {
          // a cancel between the post and this run drops the report too
          if (!cancelled) {
            callback.onFinished(DataManagerAction.this, data);
          }
        }
      });
    }
  }

  /**
   * Reports that the action failed with the given string resource id.
   *
   * @param errorCode
   */
  public final void fail(int errorCode) {
    notifyError(errorCode);
  }

  /**
   * Reads a string resource through dataManager, so an action that was never started must not call
   * this.
   */
  protected final void notifyError(int errorCode) {
    notifyFailure(new LocalizedString(dataManager, errorCode));
  }

  protected final void notifyFailure(final LocalizedString errorMsg) {
    if (dataManager != null && !cancelled) {
      dataManager.getHandler().post(new Runnable() {
        @Override
        public void run() {
          if (!cancelled) {
            callback.onFailed(DataManagerAction.this, errorMsg);
          }
        }
      });
    }
  }

  /**
   * The default fails loudly when no callback was given.
   */
  @Override
  public void onFinished(DataManagerAction<ReturnType> action, ReturnType data) {
    throw new UnsupportedOperationException("You must either overide onFinished or pass a " +
            "DataManagerCallback into the constructor of DataManagerAction");
  }

  @Override
  public void onFailed(DataManagerAction<ReturnType> action, LocalizedString errorMsg) {
    throw new UnsupportedOperationException("You must either overide onFailed or pass a " +
            "DataManagerCallback into the constructor of DataManagerAction");
  }

  /**
   * Generates new action ids for all actions
   * 
   * @return the next generated action id
   */
  public static int getNextActionId() {
    // Takes from the same counter as the constructors, so these ids never collide with action ids.
    return idCounter.getAndIncrement();
  }
}
