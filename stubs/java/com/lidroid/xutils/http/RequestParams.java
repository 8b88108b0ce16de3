// Replacement for xUtils 2's RequestParams (the library is not served): body parameters, sent as a
// form, or as multipart once a file is added.
package com.lidroid.xutils.http;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {

    private final FormBody.Builder form = new FormBody.Builder();
    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasFile;

    public void addBodyParameter(String name, String value) {
        value = value == null ? "" : value;
        form.add(name, value);
        multipart.addFormDataPart(name, value);
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        hasFile = true;
        multipart.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
    }

    public RequestBody toBody() {
        return hasFile ? multipart.build() : form.build();
    }
}
