/*
 * Carries the result of a login, a Session and a User, each null until its setter runs, plus the
 * status fields inherited from Response.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Session;
import com.privilor.passapp.model.util.User;

/**
 {
 session: Session,
 user: User
 }
 **/

public class LoginResponse extends Response {

    private Session session;
    private User user;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
