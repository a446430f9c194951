/*
 * Registers a new account while no one is logged in. performRequest loads subscriptions for the
 * current session user into RegisterSuccessCallback, which queues per-aura channel loads and calls
 * register on the session; LoginCallback finishes by renaming the creator and reporting
 * credentials.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix.network.RequestCallback;

public class RegisterAction extends DataManagerAction<Credentials>
{
    final String name;
    final String password;
    final String email;
    
    private final RequestCallback loginCallback = new RegisterSuccessCallback(this);
    
    final RequestCallback nameCallback = new RegisterNameCallback(this);
    
    String userId;

    public RegisterAction(String name, String password, String email)
    {
        super(null);
        this.name = name;
        this.password = password;
        this.email = email;
    }
    
    @Override
    protected final void validate() throws InvalidActionException
    {
        // validate rejects a null or empty name or password, and any state where the session
        // already holds credentials; email is not checked.
        if (name == null || "".equals(name)) {
            throw new InvalidActionException("Name must not be empty");
        }
        if (password == null || "".equals(password)) {
            throw new InvalidActionException("password must not be empty");
        }
        if (dataManager.getSession().getCredentials() != null) {
            throw new InvalidActionException("Register action attemped from a logged in state");
        }
    }

    @Override
    protected final void performRequest()
    {
        // userId is captured before register runs, and LoginCallback later passes it to
        // renameCreator as the old name.
        userId = dataManager.getSession().getUserName();
        dataManager.getRepository().loadSubscriptions(dataManager.getSession().getUserName(), loginCallback);
    }
}
