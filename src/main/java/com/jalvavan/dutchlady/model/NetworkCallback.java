/*
 * Callback pair for a network request; each method receives the request key name and its response.
 */
package com.jalvavan.dutchlady.model;

import com.jalvavan.dutchlady.base.BaseResponse;

public interface NetworkCallback {

	public void onSuccess(String keyName, BaseResponse response);
	public void onFailed(String keyName, BaseResponse response);
}
