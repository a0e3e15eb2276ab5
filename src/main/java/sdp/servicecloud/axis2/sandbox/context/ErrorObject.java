package sdp.servicecloud.axis2.sandbox.context;

/**
 * One policy match: the forbidden api and where it was found. Every field starts as "", which
 * tells callers that no match was set.
 */
public class ErrorObject {
	/**
	 * A field that is never set reads as "", so a caller compares with "" rather than testing for
	 * null.
	 */
	private String api = "";
	private String userid = "";
	private String serviceid = "";
	private String classid = "";
	private String method = "";

	public String getApi() {
		return api;
	}
	public void setApi(String api) {
		this.api = api;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
}
