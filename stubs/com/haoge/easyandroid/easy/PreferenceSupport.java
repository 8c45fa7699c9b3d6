// Stand-in for EasyAndroid's preference-backed bean: commit() writes its fields to its SharedPreferences.
package com.haoge.easyandroid.easy;

public abstract class PreferenceSupport {
    public void commit() { EasySharedPreferences.save(this); }
}
