/*
 * Collects the key-value parameters of an event in two JSON objects, one for caller-supplied
 * values and one for system values, and carries both across processes as a Parcelable. Every add
 * method ignores a blank key, stores the value in the matching object and returns this so that
 * calls can be chained. Parcelling writes each object as a JSON string, system values first, and
 * readFromParcel parses them back in that same order.
 */
package com.galsavik.adc.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SafeJSONObject;
import unnamed.SafeJSONTokener;
import unnamed.SafeJSONValue;

public final class Parameters
  implements Parcelable
{
  /**
   * Holds the caller-facing values, filled by addParameter and returned by getParameters.
   */
  private SafeJSONObject external = new SafeJSONObject();
  /**
   * Holds the system values, filled by addSystemParameter and kept apart from the caller-facing
   * ones.
   */
  private SafeJSONObject internal = new SafeJSONObject();

  public Parameters() {}

  private void addAll(SafeJSONObject source, SafeJSONObject target) {
    // Puts each key of source into target with the value that opt returns for it.
    for (String key : source.keys())
      target.put(key, source.opt(key));
  }

  /**
   * Blank keys are rejected: null, "" and "  " (which trims to length 0) all count as empty, so
   * the add call does nothing.
   */
  private boolean isEmpty(String value) {
    return (value == null) || (value.trim().length() == 0);
  }

  /**
   * Merges the other instance's external and internal values into this instance's matching
   * objects; a null argument changes nothing.
   */
  public Parameters addAll(Parameters parameters) {
    if (parameters != null) {
      addAll(parameters.external, this.external);
      addAll(parameters.internal, this.internal);
    }
    return this;
  }

  public Parameters addParameter(String key, Boolean value){
    if(!isEmpty(key)) {
      external.putBoolean(key, value);
    }
    return this;
  }

  public Parameters addParameter(String key, Double value){
    if(!isEmpty(key)) {
      external.putNumber(key, value);
    }
    return this;
  }

  public Parameters addParameter(String key, Float value){
    if(!isEmpty(key)) {
      external.putNumber(key, value);
    }
    return this;
  }

  public Parameters addParameter(String key, Integer value){
    if(!isEmpty(key)) {
      external.putNumber(key, value);
    }
    return this;
  }

  public Parameters addParameter(String key, Long value){
    if(!isEmpty(key)) {
      external.putNumber(key, value);
    }
    return this;
  }

  public Parameters addParameter(String key, String value){
    if(!isEmpty(key)) {
      external.putString(key, value);
    }
    return this;
  }

  public Parameters addParameter(String key, SafeJSONValue value){
    if(!isEmpty(key)) {
      external.put(key, value);
    }
    return this;
  }

  public Parameters addSystemParameter(String key, Boolean value){
    if(!isEmpty(key)) {
      internal.putBoolean(key, value);
    }
    return this;
  }

  public Parameters addSystemParameter(String key, Double value){
    if(!isEmpty(key)) {
      internal.putNumber(key, value);
    }
    return this;
  }

  public Parameters addSystemParameter(String key, Float value){
    if(!isEmpty(key)) {
      internal.putNumber(key, value);
    }
    return this;
  }

  public Parameters addSystemParameter(String key, Integer value){
    if(!isEmpty(key)) {
      internal.putNumber(key, value);
    }
    return this;
  }

  public Parameters addSystemParameter(String key, Long value){
    if(!isEmpty(key)) {
      internal.putNumber(key, value);
    }
    return this;
  }

  public Parameters addSystemParameter(String key, String value){
    if(!isEmpty(key)) {
      internal.putString(key, value);
    }
    return this;
  }

  public Parameters addSystemParameter(String key, SafeJSONValue value){
    if(!isEmpty(key)) {
      internal.put(key, value);
    }
    return this;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Returns the field itself, so changes made through the returned object affect this instance.
   */
  public SafeJSONObject getParameters()
  {
    return this.external;
  }

  public SafeJSONObject getSystemParameters()
  {
    return this.internal;
  }

  public void readFromParcel(Parcel parcel)
  {
    // One tokener parses both strings, and the internal-then-external order must match
    // writeToParcel or the two sets would swap.
    SafeJSONTokener tokener = new SafeJSONTokener();
    this.internal = tokener.parse(parcel.readString()).asObject();
    this.external = tokener.parse(parcel.readString()).asObject();
  }

  /**
   * Returns whatever the JSON object's remove yields for the key.
   */
  public Object removeParameter(String key)
  {
    return this.external.remove(key);
  }

  public Object removeSystemParameter(String key)
  {
    return this.internal.remove(key);
  }

  @Override
  public String toString()
  {
    return "Parameters{external=" + this.external.toString() + ", internal=" + this.internal.toString() + '}';
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // internal is written before external, and readFromParcel depends on this order.
    parcel.writeString(this.internal.toString());
    parcel.writeString(this.external.toString());
  }

  public static final Parcelable.Creator<Parameters> CREATOR = new Parcelable.Creator<Parameters>()
  {
    @Override
    public Parameters createFromParcel(Parcel parcel)
    {
      return new Parameters(parcel);
    }

    @Override
    public Parameters[] newArray(int size)
    {
      return new Parameters[size];
    }
  };

  private Parameters(Parcel parcel)
  {
    readFromParcel(parcel);
  }
}
