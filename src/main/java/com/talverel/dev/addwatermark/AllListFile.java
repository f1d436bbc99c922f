/*
 * Immutable record of one file's name, content path, original path and duration, set by the
 * constructor and read through getters, with no setters.
 */
package com.talverel.dev.addwatermark;

public class AllListFile {
    private String File_name;
    private String File_content_path;
    private String File_Original_path;
    private Long Duration;
    /**
     * Duration is the third argument and the original path the last, unlike the field order.
     */
    public AllListFile(String name,String path,Long Duration,String originalpath){
        this.File_name = name;
        this.File_content_path = path;
        this.File_Original_path = originalpath;
        this.Duration = Duration;
    }
    public String getFile_name(){
        return File_name;
    }
    public String getFile_Content_path(){
        return File_content_path;
    }
    public String getFile_Original_path(){ return File_Original_path; }
    public Long getDuration(){ return Duration; }
}
