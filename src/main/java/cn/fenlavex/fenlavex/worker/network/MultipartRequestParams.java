/*
 * Collects string fields and file streams under keys and turns them into one HttpEntity for
 * MultipartRequest. Both maps are ConcurrentHashMaps. Putting a key again replaces its earlier
 * value, and null keys or values are ignored. getEntity chooses the encoding: any file makes the
 * whole body multipart, with the strings added as plain parts. With no files, the strings are URL
 * form-encoded as UTF-8.
 */
package cn.fenlavex.fenlavex.worker.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import unnamed.MultipartStreamEntity;

public class MultipartRequestParams {
	protected ConcurrentHashMap<String, String> urlParams;
	protected ConcurrentHashMap<String, FileParam> fileParams;
	
	/**
	 * Holds one stream part. The stream is neither read nor closed here; it is only passed to the
	 * multipart entity.
	 */
	static class FileParam {
		public InputStream stream;
		public String fileName;
		public String contentType;

		public FileParam(InputStream stream, String fileName, String contentType) {
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}

		public String getFileName() {
			// A null name becomes "nofilename", so every file part has a file name.
			if (fileName != null) {
				return fileName;
			} else {
				return "nofilename";
			}
		}
	}
	
    public MultipartRequestParams() {
    	init();
    }
    
    /**
     * Constructs a new set of MultipartRequestParams containing the key and value passed 
     * to the constructor inserted into the request.
     *
     * @param key   the key name for the new param.
     * @param value the value string for the new param.
     */
    public MultipartRequestParams(final String key, final String value) {
    	init();
        this.put(key, value);
    }
    
    private void init() {
        urlParams = new ConcurrentHashMap<String, String>();
        fileParams = new ConcurrentHashMap<String, FileParam>();
    }
    
    /**
     * Adds a String value to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value string for the new param.
     */
    public void put(String key, String value) {
        // A null key or value is skipped without error.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /**
     * Adds a file to the request.
     *
     * @param key   the key name for the new param.
     * @param file  the file to add.
     * @throws FileNotFoundException if the file does not exist or cannot be opened.
     */
    public void put(String key, File file) throws FileNotFoundException {
    	// Opens the file immediately, so a missing file throws here rather than when the body is
    	// written. This class never closes the opened stream.
    	put(key, new FileInputStream(file), file.getName());
    }
    
    /**
     * Adds an input stream to the request.
     *
     * @param key        the key name for the new param.
     * @param stream     the input stream to add.
     * @param name       the name of the stream.
     */
    public void put(String key, InputStream stream, String name) {
    	put(key, stream, name, null);
    }
    
    /**
     * Adds an input stream to the request.
     *
     * @param key         the key name for the new param.
     * @param stream      the input stream to add.
     * @param name        the name of the stream.
     * @param contentType the content type of the file, eg. application/json
     */
    public void put(String key, InputStream stream, String name, String contentType) {
    	// A null key or stream drops the part. The name and content type may be null.
    	if (key != null && stream != null) {
    		fileParams.put(key, new FileParam(stream, name, contentType));
        }
    }

    /**
     * Returns an HttpEntity containing all request parameters: multipart when a file was added,
     * else the string fields form-encoded, or null if nothing was added
     */
    public HttpEntity getEntity() {
    	HttpEntity entity = null;

    	// Any file part at all switches the whole body to multipart encoding.
    	if (!fileParams.isEmpty()) {
        	MultipartStreamEntity multipartEntity = new MultipartStreamEntity();
            
        	// Add string params
        	for (ConcurrentHashMap.Entry<String, String> entry : urlParams.entrySet()) {
        		multipartEntity.addPart(entry.getKey(), entry.getValue());
            }
        	
        	// Add file params
        	int currentIndex = 0;
        	// isLast is true only for the entry at the last position of this pass. With three
        	// files the indexes run 0, 1, 2 against lastIndex 2. ConcurrentHashMap iteration order
        	// is arbitrary, so the last file passed need not be the last one added.
        	int lastIndex = fileParams.entrySet().size() - 1;
        	for (ConcurrentHashMap.Entry<String, FileParam> entry : fileParams.entrySet()) {
        		FileParam file = entry.getValue();
        		// An entry with no stream is skipped but still advances the index.
        		if (file.stream != null) {
        			boolean isLast = currentIndex == lastIndex;
        			// With no content type, the shorter addPart overload is used.
        			if (file.contentType != null) {
        				multipartEntity.addPart(entry.getKey(), file.getFileName(), file.stream, file.contentType, isLast);
        			} else {
        				multipartEntity.addPart(entry.getKey(), file.getFileName(), file.stream, isLast);
        			}
        		}
        		currentIndex++;
            }
        	entity = multipartEntity;
        } else if (!urlParams.isEmpty()) {
        	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        	for (ConcurrentHashMap.Entry<String, String> entry : urlParams.entrySet()) {
        		pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        	}
        	try {
        		// Java always supports UTF-8, so this catch only satisfies the checked exception.
        		// Had it run, entity would stay null.
        		entity = new UrlEncodedFormEntity(pairs, "UTF-8");
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
        }  
    	
    	// Null when neither map has entries. MultipartRequest then sends an empty body.
    	return entity;
    }
    
}
