/*
 * Wraps a string as a Retrofit text body whose reported file name is the body text itself.
 */
package com.ixvomex.android.utils;

import retrofit.mime.TypedString;

public class TypedFileString extends TypedString {

    private final String filename;

    public TypedFileString(String body) {
        super(body);
        this.filename = body;
    }

    @Override
    public String fileName() {
        return filename;
    }
}
