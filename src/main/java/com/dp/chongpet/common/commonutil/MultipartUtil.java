/*
 * Builds OkHttp multipart form bodies from a string map and, optionally, from parallel arrays of
 * part names and files. buildMultipart adds the text fields the same way buildForm does, then adds
 * the file parts.
 */
package com.dp.chongpet.common.commonutil;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartUtil {


    public static MultipartBody.Builder buildMultipart(Map<String, String> params,String[] photoNames, File[] photoPaths){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null){
            for (String key : params.keySet()) {
                // Entries whose key or value is empty, or a textual null marker according to
                // AppUtil.isNullOrEmpty, are skipped silently.
                if (!AppUtil.isNullOrEmpty(key) && !AppUtil.isNullOrEmpty(params.get(key))) {
                    builder.addFormDataPart(key, params.get(key));
                }
            }
        }

        // Files are added only when both arrays exist and have equal length, pairing name i with
        // file i. A length mismatch drops every file part.
        if(photoNames !=null && photoPaths != null && photoNames.length == photoPaths.length){
            for(int i=0,l=photoNames.length;i<l;i++){
                if(!AppUtil.isNullOrEmpty(photoNames[i]) && photoPaths[i] != null && !AppUtil.isNullOrEmpty(photoPaths[i].getName())){
                    // The file's own name is sent as the part's filename.
                    builder.addFormDataPart(photoNames[i], photoPaths[i].getName(),RequestBody.create(MediaType.parse("multipart/form-data"), photoPaths[i]));
                }
            }
        }
        return builder;
    }

    public static MultipartBody.Builder buildForm(Map<String, String> params){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null){
            for (String key : params.keySet()) {
                if (!AppUtil.isNullOrEmpty(key) && !AppUtil.isNullOrEmpty(params.get(key))) {
                    builder.addFormDataPart(key, params.get(key));
                }
            }
        }

        return builder;
    }
}
