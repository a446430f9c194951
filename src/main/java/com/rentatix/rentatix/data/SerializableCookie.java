/*
 * Makes an HttpClient Cookie serializable by writing its fields by hand and rebuilding them on
 * read. writeObject streams name, value, comment, domain, expiry date, path, version and the
 * secure flag from the wrapped cookie. readObject reads the same values back into a new
 * BasicClientCookie. getCookie then prefers that rebuilt cookie over the original. Both cookie
 * fields are transient, and neither method calls the default field handling, so the stream holds
 * only these values.
 */
package com.rentatix.rentatix.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Wraps {@link Cookie} to implement the serializable interface.
 */
public class SerializableCookie implements Serializable {

	private static final long serialVersionUID = 6374381828722046732L;
    /**
     * Transient and never set during deserialization, so it is null on a read-back instance.
     * getCookie therefore falls back to clientCookie.
     */
    private final transient Cookie cookie;

    /** Cookie rebuilt during deserialization. */
    private transient BasicClientCookie clientCookie;

    /** Constructor.
     * @param cookie Inner cookie.
     */
    public SerializableCookie(final Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Returns the current cookie.
     * @return Inner cookie.
     */
    public final Cookie getCookie() {
        // A freshly wrapped instance has no clientCookie and returns the original. A deserialized
        // one returns the rebuilt cookie.
        Cookie currentCookie = this.cookie;
        if (this.clientCookie != null) {
            currentCookie = this.clientCookie;
        }
        return currentCookie;
    }

    /**
     * Writes the fields of the inner cookie.
     * @param out Output stream of object to be serialized.
     * @throws IOException Exception.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        // The write order must match the read order in readObject exactly, because values are read
        // back by position, not by name.
        out.writeObject(this.cookie.getName());
        out.writeObject(this.cookie.getValue());
        out.writeObject(this.cookie.getComment());
        out.writeObject(this.cookie.getDomain());
        // Session cookies have a null expiry date, which writeObject stores and readObject returns
        // as null.
        out.writeObject(this.cookie.getExpiryDate());
        out.writeObject(this.cookie.getPath());
        out.writeInt(this.cookie.getVersion());
        out.writeBoolean(this.cookie.isSecure());
    }

    /**
    * Reads the cookie fields back into a new cookie.
    * @param in Input stream of object for de-serialization.
    * @throws IOException Exception.
    * @throws ClassNotFoundException Exception.
    */
    private void readObject(final ObjectInputStream in)
        throws IOException, ClassNotFoundException {

        final String name = (String) in.readObject();
        final String value = (String) in.readObject();

        // The name and value go through the constructor, and the remaining fields are set
        // afterwards in stream order.
        this.clientCookie = new BasicClientCookie(name, value);
        this.clientCookie.setComment((String) in.readObject());
        this.clientCookie.setDomain((String) in.readObject());
        this.clientCookie.setExpiryDate((Date) in.readObject());
        this.clientCookie.setPath((String) in.readObject());
        this.clientCookie.setVersion(in.readInt());
        this.clientCookie.setSecure(in.readBoolean());
    }
}
