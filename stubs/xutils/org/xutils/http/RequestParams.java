// Stands in for xUtils3's org.xutils.http.RequestParams: the address, parameters and headers of a request.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestParams {
    private final String uri;
    private HttpMethod method = HttpMethod.GET;
    private boolean cancelFast;
    // name/value pairs: sent as the query string of a GET or the form body of a POST
    private final List<String[]> params = new ArrayList<String[]>();
    private final List<String[]> headers = new ArrayList<String[]>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public boolean isCancelFast() {
        return cancelFast;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    public void setUseCookie(boolean useCookie) {
        // no cookie store here: the caller sends its cookies itself in the Cookie header
    }

    public void addParameter(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void removeParameter(String name) {
        remove(params, name, false);
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void setHeader(String name, String value) {
        remove(headers, name, true);
        headers.add(new String[]{name, value});
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    /** The parameters as name=value&... in UTF-8 URL encoding. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void remove(List<String[]> list, String name, boolean ignoreCase) {
        for (Iterator<String[]> it = list.iterator(); it.hasNext(); ) {
            String n = it.next()[0];
            if (ignoreCase ? n.equalsIgnoreCase(name) : n.equals(name)) {
                it.remove();
            }
        }
    }
}
