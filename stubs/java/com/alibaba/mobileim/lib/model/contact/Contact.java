// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.lib.model.contact.Contact.
// The app only names it as a callback parameter type; the in-memory IM stand-in never passes one.
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
