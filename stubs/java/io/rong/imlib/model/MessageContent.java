// Stand-in for RongCloud IM: base of every message type; subclasses encode() to bytes and decode in a byte[] constructor.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
