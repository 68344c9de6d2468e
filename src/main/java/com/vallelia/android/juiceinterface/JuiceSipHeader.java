/*
 * Holds one SIP header as a mutable name and value pair; the public fields and their getters and
 * setters read and write the same two strings, with no checks on either.
 */
package com.vallelia.android.juiceinterface;

public class JuiceSipHeader{

    public String SipHeaderName;
    public String SipHeaderValue;


    public JuiceSipHeader( String sName, String sValue )
    {
        SipHeaderName = sName;
        SipHeaderValue = sValue;
    }
    public String getSipHeaderName()
    {
        return SipHeaderName;
    }
    public String getSipHeaderValue()
    {
        return SipHeaderValue; 
    }

    public void setSipHeaderName(String name)
    {
        SipHeaderName = name;
    }
    public void setSipHeaderValue(String value)
    {
         SipHeaderValue = value;
    }
}
