/*
 * Builds and sends each member-API call through HttpRequest. Every method fills a fresh request
 * with a URL, optional headers and parameters, a RequestCallback and sometimes a validator, then
 * sends it as GET, POST or PUT. The constructor picks the base address, reads the app version and
 * writes all endpoint URLs into static fields. An instance must therefore exist before any call,
 * and each new construction overwrites the URLs and version seen by every instance. Authenticated
 * calls pass the session token in X-Api-Token, and many also attach the shared
 * LoginResponseCallback, which handles HTTP 403 replies.
 */
package com.telvorix.imali.member.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.telvorix.imali.member.support.HttpRequest;
import com.telvorix.imali.member.support.RequestCallback;
import com.telvorix.imali.member.support.ResponseValidator;

public final class MemberApiClient {

	/**
	 * Endpoint URLs are static and are all rebuilt in the constructor from one base address; they
	 * stay null until the first instance is created.
	 */
	private static String authenticateUrl;
	private static String logoutUrl;
	private static String meUrl;
	private static String registerUrl;
	private static String confirmUrl;
	private static String resendUrl;
	private static String activateUrl;
	private static String cashbackCodeUrl;
	private static String updateUrl;
	private static String paymentUrl;
	private static String paymentInfoUrl;
	private static String paymentConfirmUrl;
	private static String paymentPointUrl;
	private static String wireTransferUrl;
	private static String wireTransferConfirmUrl;
	private static String transferUrl;
	private static String transferConfirmUrl;
	private static String linksUrl;
	private static String currenciesUrl;
	private static String languagesUrl;
	private static String mapUrl;
	private static String sectorsUrl;
	private static String tokenUrl;
	private static String historyUrl;
	/**
	 * App version sent as X-Api-Version by register, login and getMe. If the package lookup fails
	 * it keeps its earlier value, which is null at first.
	 */
	private static String versionName;

	/**
	 * One validator instance, shared by every call here that sets one; it holds this client so its
	 * dialog and redirect use this client's context.
	 */
	private ResponseValidator authCallback = new LoginResponseCallback(this);
	/**
	 * Package-private so LoginResponseCallback and LoginRedirectListener can reach it. Every
	 * HttpRequest in this class is built with it.
	 */
	Context context;
	
	public MemberApiClient(Context context) { 
		this.context = context;
		SharedPreferences prefs = this.context.getSharedPreferences(
				"com.telvorix.imali.member.prefs", Context.MODE_PRIVATE);
		// The dev base replaces the default only when the switch is on and a URL is stored. With
		// neither preference saved, the switch reads false and the URL null, so the default stays;
		// the switch on with no saved URL also keeps the default.
		boolean isDevApi = prefs.getBoolean("preference_dev_api", false);
		String devApiUrl = prefs.getString("preference_dev_api_url", null);
		String apiUrl = "https://api.payments.example";
		if (isDevApi && devApiUrl != null) {
			apiUrl = devApiUrl;
		}
        try {
            // Looks up this app's own package with flags 0, only to read the version name, once
            // per construction.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

		// Each URL is the chosen base plus a fixed path. Most sit under /api/members; currencies,
		// languages and sectors sit directly under /api, and the map uses /landing/api/map.
		authenticateUrl = apiUrl + "/api/members/authenticate";
		logoutUrl = apiUrl + "/api/members/logout";
		meUrl = apiUrl + "/api/members/me";
		registerUrl = apiUrl + "/api/members/register";
		confirmUrl = apiUrl + "/api/members/confirm";
		resendUrl = apiUrl + "/api/members/resend";
        activateUrl = apiUrl + "/api/members/activate";
        cashbackCodeUrl = apiUrl + "/api/members/cashback/code";
		updateUrl = apiUrl + "/api/members/update";
        paymentUrl = apiUrl + "/api/members/payment";
        paymentInfoUrl = apiUrl + "/api/members/payment/info";
        paymentConfirmUrl = apiUrl + "/api/members/payment/confirm";
        paymentPointUrl = apiUrl + "/api/members/payment/point";
        wireTransferUrl = apiUrl + "/api/members/wiretransfer";
        wireTransferConfirmUrl = apiUrl + "/api/members/wiretransfer/confirm";
        transferUrl = apiUrl + "/api/members/transfer";
        transferConfirmUrl = apiUrl + "/api/members/transfer/confirm";
		linksUrl = apiUrl + "/api/members/links";
		currenciesUrl = apiUrl + "/api/currencies";
		languagesUrl = apiUrl + "/api/languages";
		mapUrl = apiUrl + "/landing/api/map";
		sectorsUrl = apiUrl + "/api/sectors";
		tokenUrl = apiUrl + "/api/members/token";
		historyUrl = apiUrl + "/api/members/history";
    }
	

	/**
	 * Posts only the phone to the resend endpoint, with no token header, no version header and no
	 * validator.
	 */
	public void resendCode(String phone, RequestCallback callback) {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("phone", phone));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(resendUrl);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.post();
	}
	
	
	/**
	 * One of only three calls that send X-Api-Version, along with login and getMe; it posts phone
	 * and password without a validator.
	 */
	public void register(String phone, String password, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Version", versionName));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("phone", phone));
        postParams.add(new BasicNameValuePair("password", password));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(registerUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.post();
	}


	/**
	 * Posts phone and code to the confirm endpoint as a POST, unlike the later confirm steps that
	 * use PUT. No headers are set, so neither token nor version reaches the server.
	 */
	public void confirmRegistration(String phone, String confirmCode, RequestCallback callback) {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("phone", phone));
        postParams.add(new BasicNameValuePair("code", confirmCode));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(confirmUrl);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.post();
	}

	
	/**
	 * The phone is sent in the phone field.
	 */
	public void login(String phone, String password, RequestCallback callback) {
        // Builds exactly the same header and parameter lists as register; only the target URL
        // differs, and no validator is set.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Version", versionName));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("phone", phone));
        postParams.add(new BasicNameValuePair("password", password));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(authenticateUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.post();
	}

    /**
     * Posts with the token header only; no body parameters and no validator are set.
     */
    public void logout(String apiToken, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(logoutUrl);
        request.setHeaders(headers);
        request.setCallback(callback);
        request.post();
    }

	/**
	 * The only call that sends both the token and the version header. It is a GET with the shared
	 * auth validator attached.
	 */
	public void getMe(final String apiToken, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        headers.add(new BasicNameValuePair("X-Api-Version", versionName));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(meUrl);
        request.setHeaders(headers);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.get();
	}

    /**
     * The bank account is sent in the account field. All five fields are always sent, changed or not.
     */
    public void update(String apiToken, String password, String bankAccount, String newPassword, String firstname, String lastname, RequestCallback callback) {
        // Callers pass the current password, then the bank account, then the new password, in the
        // order the fields are added. The POST carries the token header and the shared auth
        // validator.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("password", password));
        postParams.add(new BasicNameValuePair("account", bankAccount));
        postParams.add(new BasicNameValuePair("new_password", newPassword));
        postParams.add(new BasicNameValuePair("firstname", firstname));
        postParams.add(new BasicNameValuePair("lastname", lastname));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(updateUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.post();
    }

	/**
	 * Posts a single code field to the cashback endpoint, under the token header, with the auth
	 * validator.
	 */
	public void redeemCashbackCode(String apiToken, String code, RequestCallback callback) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("code", code));
		HttpRequest request = new HttpRequest(context);
		request.setRequestUrl(cashbackCodeUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
		request.setCallback(callback);
        request.setValidator(authCallback);
		request.post();
	}

    /**
     * The key is sent as activation_key, under the token header, with the auth validator attached.
     */
    public void activate(String apiToken, String activationKey, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("activation_key", activationKey));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(activateUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.post();
    }

	/**
	 * getLinks, getCurrencies, getLanguages and getSectors are bare GETs: each sets only a URL and
	 * a callback, with no headers, parameters or validator.
	 */
	public void getLinks(RequestCallback callback) {
		HttpRequest request = new HttpRequest(context);
		request.setRequestUrl(linksUrl);
		request.setCallback(callback);
		request.get();
	}
	
	public void getCurrencies(RequestCallback callback) {
		HttpRequest request = new HttpRequest(context);
		request.setRequestUrl(currenciesUrl);
		request.setCallback(callback);
		request.get();
	}
	
	public void getLanguages(RequestCallback callback) {
		HttpRequest request = new HttpRequest(context);
		request.setRequestUrl(languagesUrl);
		request.setCallback(callback);
		request.get();
	}

	public void getSectors(RequestCallback callback) {
		HttpRequest request = new HttpRequest(context);
		request.setRequestUrl(sectorsUrl);
		request.setCallback(callback);
		request.get();
	}
	
	public void getMap(String category, RequestCallback callback) {
		HttpRequest request = new HttpRequest(context);
		// A null category sends the map GET with no parameters. Any other value becomes the single
		// sector parameter, for example "4,9" as is; an empty string is not null, so sector is
		// still sent with an empty value.
		if (category != null) {
			List<NameValuePair> getParams = new ArrayList<NameValuePair>();
			getParams.add(new BasicNameValuePair("sector", category));
			request.setParameters(getParams);
		}
		request.setRequestUrl(mapUrl);
		request.setCallback(callback);
		request.get();
	}

	/**
	 * Posts the payment token in the token field. getPaymentInfo builds the identical request
	 * aimed at a different URL.
	 */
	public void startPayment(String apiToken, String paymentToken, RequestCallback callback) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("token", paymentToken));
		HttpRequest request = new HttpRequest(context);
		request.setRequestUrl(paymentUrl);
		request.setHeaders(headers);
		request.setParameters(postParams);
		request.setCallback(callback);
		request.setValidator(authCallback);
		request.post();
	}

    /**
     * Also a POST, not a GET: the payment token goes in the body, under the token header, with the
     * auth validator.
     */
    public void getPaymentInfo(String apiToken, String paymentToken, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("token", paymentToken));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(paymentInfoUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.post();
    }

    /**
     * Uses PUT, as confirmWireTransfer and confirmTransfer do, and sends the member's password
     * together with the payment token.
     */
    public void confirmPayment(String apiToken, String password, String paymentToken, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("password", password));
        postParams.add(new BasicNameValuePair("token", paymentToken));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(paymentConfirmUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.put();
    }

    /**
     * The amount is a String passed on unchanged, so no parsing or range check happens here.
     * Token, amount and password go to the point-payment endpoint.
     */
    public void payWithPoints(String apiToken, String pointToken, String amount, String password, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("token", pointToken));
        postParams.add(new BasicNameValuePair("amount", amount));
        postParams.add(new BasicNameValuePair("password", password));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(paymentPointUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.post();
    }

    /**
     * Posts only the amount under the token header. No account or password goes with it; in this
     * class those fields are sent only by confirmWireTransfer.
     */
    public void wireTransfer(String apiToken, String amount, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("amount", amount));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(wireTransferUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.post();
    }

    /**
     * The password goes in the password field and the bank account in the account field.
     */
    public void confirmWireTransfer(String apiToken, String token, String password, String bankAccount, RequestCallback callback) {
        // The token argument travels in the body as token and is a separate value from the
        // apiToken sent in the X-Api-Token header; the request is a PUT with the auth validator.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("token", token));
        postParams.add(new BasicNameValuePair("password", password));
        postParams.add(new BasicNameValuePair("account", bankAccount));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(wireTransferConfirmUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.put();
    }

    /**
     * The recipient's phone goes in the to field, not phone, alongside the amount string.
     */
    public void transfer(String apiToken, String phone, String amount, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("to", phone));
        postParams.add(new BasicNameValuePair("amount", amount));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(transferUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.post();
    }

    /**
     * The password is sent in the password field.
     */
    public void confirmTransfer(String apiToken, String token, String password, RequestCallback callback) {
        // A PUT with the transfer token and password under the auth validator. Unlike
        // confirmWireTransfer, it sends no account.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("token", token));
        postParams.add(new BasicNameValuePair("password", password));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(transferConfirmUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.setValidator(authCallback);
        request.put();
    }

    /**
     * A GET with the token header but, unlike getMe, with no version header and no validator.
     */
    public void getHistory(String apiToken, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(historyUrl);
        request.setHeaders(headers);
        request.setCallback(callback);
        request.get();
    }

    /**
     * Posts the push token with a fixed type of gcm. apiToken goes in the header and token in the
     * body as two separate values, and no validator is set.
     */
    public void registerGcmToken(String apiToken, String token, RequestCallback callback) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("X-Api-Token", apiToken));
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("token", token));
        postParams.add(new BasicNameValuePair("type", "gcm"));
        HttpRequest request = new HttpRequest(context);
        request.setRequestUrl(tokenUrl);
        request.setHeaders(headers);
        request.setParameters(postParams);
        request.setCallback(callback);
        request.post();
    }

}
