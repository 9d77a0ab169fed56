/*
 * Returns an AppVersion with a status code and message; since there is no no-argument or code-only
 * constructor, callers must pass either a version or an exception.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.AppVersion;

public class VersionCheckResponse extends ServiceResponse {

	private AppVersion version;
	
	public VersionCheckResponse(int code, String message, AppVersion version) {
		super(code, message);
		this.version = version;
	}

    public VersionCheckResponse(Exception e) {
        super(e);
        this.version = new AppVersion();
    }
	
	public AppVersion getVersion() {
		return this.version;
	}
}
