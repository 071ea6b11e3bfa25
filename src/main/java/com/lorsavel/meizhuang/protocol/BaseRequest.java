/*
 * Base for every outgoing request body. Each instance creates its own ProtocolHead when
 * constructed, and toJson serializes the whole object, head and subclass fields together, through
 * GsonTranslator.
 */
package com.lorsavel.meizhuang.protocol;

import com.lorsavel.meizhuang.exception.SerializeException;
import com.lorsavel.meizhuang.utils.GsonTranslator;

import java.io.Serializable;

public abstract class BaseRequest implements Serializable {
    private ProtocolHead proHead = new ProtocolHead();

    public String toJson() throws SerializeException {
        return GsonTranslator.serialize2String(this);
    }

    public BaseRequest(String requestId) {
    }

    public ProtocolHead getProHead() {
        return proHead;
    }

    public void setProHead(ProtocolHead proHead) {
        this.proHead = proHead;
    }
}
