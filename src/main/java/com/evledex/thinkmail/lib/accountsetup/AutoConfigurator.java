/*
 * Builds incoming and outgoing server settings for an email address and password, then hands the
 * account to a SetupCallback. configureAccount validates the input, splits the address, and looks
 * the domain up in the tblib_providers XML resource through lookupProvider and findProvider. A
 * matching provider entry supplies URI and username templates; with no match it assumes IMAP on
 * imap.<domain> and SMTP on smtp.<domain>. Both paths reuse an existing account with the same
 * address or create a new one, set the special folder names and delete policy, and report a
 * ResultCode without contacting any server.
 */
package com.evledex.thinkmail.lib.accountsetup;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.EmailValidator;
import com.evledex.thinkmail.lib.FolderDisplayMode;
import com.evledex.thinkmail.lib.ProviderInfo;
import com.evledex.thinkmail.lib.commonutil.MailUtils;
import com.evledex.thinkmail.lib.mail.ConnectionSecurity;
import com.evledex.thinkmail.lib.mail.ServerSettings;
import com.evledex.thinkmail.lib.mail.StoreSettingsFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建邮箱账号配置
 * 
 */
public class AutoConfigurator 
{
	private static final AutoConfigurator instance = new AutoConfigurator();
	
	private AutoConfigurator()
	{
	}
	
	public final static AutoConfigurator getInstance(Context context)
	{
		return instance;
	}
	
	/**
	 * Turns any failure in findProvider into null, which configureAccount treats the same as a
	 * domain with no provider entry.
	 */
	private ProviderInfo lookupProvider(Context context, String domain) 
	{
		try 
	    {
			return findProvider(context, domain);
	    }
	    catch (Exception e)
	    {
	    }
	    
	    return null;
	}
	
	/**
	 * Safely return the value of an XML attribute. Will return a null value instead of reporting an
	 * exception if {@code name} is not an attribute in the tag's list of attributes.
	 */
	private String getXmlAttribute(Context context, XmlResourceParser xml, String name) 
	{
	    // A value of 0 means the attribute is not a resource reference, so the literal string is
	    // returned; otherwise the referenced string resource is resolved.
	    int resId = xml.getAttributeResourceValue(null, name, 0);
	    
	    if (resId == 0) 
	    {
	        return xml.getAttributeValue(null, name);
	    }
	    else
	    {
	        return context.getString(resId);
	    }
	}
	
	/**
	 * Helper to split a full email address at '@' into local-part and domain-part.
	 * The first and second pieces of the split are used; a missing part becomes an empty string.
	 */
	private String[] splitEmailAddress(String email) 
	{
		String[] emailParts = new String[2];
		// split drops trailing empty pieces, so an address ending in '@' yields one piece and an
		// empty domain; with several '@' only the first two pieces are kept, e.g. a@b@c gives a
		// and b.
		String[] userPass = email.split("@");

		emailParts[0] = (userPass.length > 0) ? userPass[0] : "";
		emailParts[1] = (userPass.length > 1) ? userPass[1] : "";

		return emailParts;
	}
	
	private ProviderInfo findProvider(Context context, String domain) 
	{
	    XmlResourceParser xml = null;
	    try 
	    {
	        xml = context.getResources().getXml(AppConfig.AppContextHolder.getXmlResourceId("tblib_providers"));
	        ProviderInfo provider = null;
	        
	        // Walks the XML events in document order; a provider start tag whose domain matches
	        // case-insensitively opens a result, and incoming and outgoing tags are read only
	        // while one is open, so the tags of other providers are skipped.
	        while (true) 
	        {
	            int xmlEventType = xml.next();
	            
	            if (xmlEventType == XmlResourceParser.END_DOCUMENT) 
	            {
	                break; 
	            }
	            else if (xmlEventType == XmlResourceParser.START_TAG && "provider".equals(xml.getName()) && 
	            		domain.equalsIgnoreCase(getXmlAttribute(context, xml, "domain"))) 
	            {
	                provider = new ProviderInfo();
	                provider.id = getXmlAttribute(context, xml, "id");
	                provider.label = getXmlAttribute(context, xml, "label");
	                provider.domain = getXmlAttribute(context, xml, "domain");
	                provider.note = getXmlAttribute(context, xml, "note");
	            } 
	            else if (xmlEventType == XmlResourceParser.START_TAG && "incoming".equals(xml.getName()) && provider != null)
	            {
	                provider.incomingUri = new URI(getXmlAttribute(context, xml, "uri"));
	                provider.incomingUsernameTemplate = getXmlAttribute(context, xml, "username");
	            } 
	            else if (xmlEventType == XmlResourceParser.START_TAG && "outgoing".equals(xml.getName()) && provider != null) 
	            {
	                provider.outgoingUri = new URI(getXmlAttribute(context, xml, "uri"));
	                provider.outgoingUsernameTemplate = getXmlAttribute(context, xml, "username");
	            } 
	            else if (xmlEventType == XmlResourceParser.END_TAG && "provider".equals(xml.getName()) && provider != null) 
	            {
	                // Returns at the closing provider tag, so the first matching entry wins;
	                // reaching the end of the document or any parse or URI error gives null.
	                return provider;
	            }
	        }
	    }
	    catch (Exception e)
	    {
	    }
	    finally
	    {
	        if (xml != null)
	        {
	            // Closed in finally so the parser is released on return, on error and at the end
	            // of the document.
	            xml.close();
	        }
	    }
	    
	    return null;
	}
	
	/**
	 * Builds the account settings for the given address and password and reports the result
	 * to the callback.
	 */
	public void configureAccount(Context context, String emailAdd, String password, SetupCallback callback) 
	{
		String email = emailAdd;
        ResultCode errCode = ResultCode.RESULTCODE_SUCCESS;
        Account account = null;
        Exception exception = null;

	    try
	    {
	    	// Empty strings count as missing input; with a null callback nothing is reported at
	    	// all, because the final call is guarded.
	    	if (context == null || email == null || password == null || callback == null || 
	    			email.equalsIgnoreCase("") || password.equalsIgnoreCase("")) 
		    {
	    		errCode = ResultCode.RESULTCODE_EMTPY;
		    } 
	    	else if (!new EmailValidator().isValidAddress(email)) 
		    {
		    	errCode = ResultCode.RESULTCODE_INVALID;
		    }
		    else
		    {
			    String[] emailParts = splitEmailAddress(email);
				String domain = (emailParts.length > 1) ? emailParts[1] : "";
				String user = (emailParts.length > 0) ? emailParts[0] : "";
				ProviderInfo provider = lookupProvider(context, domain);
				// User and password are URL-encoded in UTF-8 because they go into URI user-info;
				// the raw values are still used for ServerSettings and for the $email template.
				String encodedUser = URLEncoder.encode(user, "UTF-8");
				String encodedPassword = URLEncoder.encode(password, "UTF-8");
				
				if (provider == null) 
				{   // No provider entry for the domain, guess the server names
					// An existing account with this address is reconfigured and returned together
					// with RESULTCODE_EXIST rather than being treated as an error.
					if (MailUtils.isAccountExists(context, email))
					{
						errCode = ResultCode.RESULTCODE_EXIST;
						account = MailUtils.findAccountByName(context, email);
					}
					else
					{
						account = AccountRepository.getInstance(context).newAccount();
					}
					
					account.setEmail(email);
					ConnectionSecurity connectionSecurity = ConnectionSecurity.STARTTLS_REQUIRED;
					int defaultPort = 143;
					
					Map<String, String> extra = null;
					
					if ("IMAP".equals("IMAP")) 
					{
						// The IMAP extras ask for namespace auto-detection with an empty path
						// prefix.
						extra = new HashMap<String, String>();
						extra.put("autoDetectNamespace", Boolean.toString(true));
						extra.put("pathPrefix", "");
					}
					
					// Guessed store: IMAP on imap.<domain>, port 143, STARTTLS required, PLAIN
					// auth with the raw user part and password; for domain d the host is imap.d.
					ServerSettings storeServer = new ServerSettings("IMAP", "imap." + domain, defaultPort, connectionSecurity, "PLAIN", user, password, extra);
	                account.setStoreUri(StoreSettingsFactory.createStoreUri(storeServer));
					
					account.setNetworkOption("MOBILE", true);
					account.setNetworkOption("WIFI", true);
					account.setNetworkOption("OTHER", true);
					account.setSubscribedFoldersOnly(false);
					// The transport user-info joins encoded user, encoded password and AUTOMATIC
					// with colons, giving u:p:AUTOMATIC inside an smtp+tls URI on smtp.<domain>
					// port 25; if that URI cannot be built the transport URI is left as it was.
					String uname = String.format("%s:%s:%s", encodedUser, encodedPassword, "AUTOMATIC");
					
					try 
					{
	                    URI uri = new URI("smtp+tls", uname, "smtp." + domain, 25, null, null, null);
						account.setTransportUri(uri.toString());
					}
					catch (URISyntaxException e) 
					{
						e.printStackTrace();
					}
					
					account.setFolderDisplayMode(FolderDisplayMode.ALL);
					account.setDraftsFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_drafts"));
					account.setTrashFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_trash"));
					account.setArchiveFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_archive"));
					
					// Yahoo domains get the spam folder name Bulk Mail; this branch tests the
					// domain, while the provider branch tests whether the store host ends in
					// .yahoo.com.
					if (domain.toLowerCase().endsWith("yahoo.com")) 
					{
						account.setSpamFolderName("Bulk Mail");
					} 
					else 
					{
						account.setSpamFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_spam"));
					}
					account.setSentFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_sent"));
					account.setDeletePolicy(2);
				} 
				else 
				{
		            String domain2 = domain;
					String userEmail = email;
					// Placeholders are replaced in order: $email with the full address, $user with
					// the encoded user part, $domain with the domain; the result plus
					// :encodedPassword becomes the user-info, and the provider URI's scheme, host
					// and port are kept while its path and query are dropped.
					String storeUriUser = provider.incomingUsernameTemplate.replaceAll("\\$email", userEmail).replaceAll("\\$user", encodedUser).replaceAll("\\$domain", domain2);
		            URI storeUri = provider.incomingUri;
		            URI incomingUri = new URI(storeUri.getScheme(), storeUriUser + ":" + encodedPassword, storeUri.getHost(), storeUri.getPort(), null, null, null);
		            String transportUriUser = provider.outgoingUsernameTemplate;
		            URI outgoingUri = provider.outgoingUri;
		            URI transportUri;
		                    
		            // An outgoing entry without a username template yields a transport URI with no
		            // user-info.
		            if (transportUriUser != null) 
		            {
		                transportUriUser = transportUriUser.replaceAll("\\$email", userEmail).replaceAll("\\$user", encodedUser).replaceAll("\\$domain", domain2);
		                transportUri = new URI(outgoingUri.getScheme(), transportUriUser + ":" + encodedPassword, outgoingUri.getHost(), outgoingUri.getPort(), null, null, null);
		            }
		            else 
		            {
		                transportUri = new URI(outgoingUri.getScheme(), null, outgoingUri.getHost(), outgoingUri.getPort(), null, null, null);
		            }

		            if (MailUtils.isAccountExists(context, email))
		            {
						errCode = ResultCode.RESULTCODE_EXIST;
						account = MailUtils.findAccountByName(context, email);
					}
					else
					{
						account = AccountRepository.getInstance(context).newAccount();
					}

			        account.setEmail(email);
			        account.setStoreUri(incomingUri.toString());
			        account.setTransportUri(transportUri.toString());
			        account.setFolderDisplayMode(FolderDisplayMode.ALL);
					account.setDraftsFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_drafts"));
					account.setTrashFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_trash"));
					account.setArchiveFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_archive"));
					
					if (storeUri.getHost().toLowerCase().endsWith(".yahoo.com")) 
					{
						account.setSpamFolderName("Bulk Mail");
					} 
					else 
					{
						account.setSpamFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_spam"));
					}
					account.setSentFolderName(AppConfig.AppContextHolder.getString("special_mailbox_name_sent"));
					account.setDeletePolicy(2);
				}
		    }
	    }
	    catch (Exception e)
	    {
	    	// Any exception, including a URI or encoding error, discards the account and reports
	    	// RESULTCODE_EXCEPTION together with the exception.
	    	errCode = ResultCode.RESULTCODE_EXCEPTION;
	    	account = null;
	    	exception = e;
	    }
		
		if (callback != null)
			callback.onResult(errCode, account, exception);
	}
}
