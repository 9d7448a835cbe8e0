/*
 * Holds one user record as fifteen named strings kept twice: in private fields, which the getters
 * and toString read, and in the user_values array, which Value() reads by a name's position in
 * USER_COLUMNS. The all-argument constructor fills both copies. Each per-field setter writes its
 * field and that field's fixed array slot in one assignment, so the two stay equal. Replacing the
 * array with setUser_values, or writing through getUser_values, changes only the array, and after
 * that the getters and Value() can return different data.
 */
package com.valmeno.hlpossystem;

import java.util.Arrays;

/**
 * Class to hold user columns and user data.
 */
public class User {
	
	/**
	 * Column names in the order the user_values array uses. Value() relies on the two sharing
	 * positions, so adding, removing or reordering a name here must be matched in user_values, in
	 * the constructor's array and in the setters' indexes.
	 */
	public static final String USER_COLUMNS[] = {"stu_deviceid",
		   "stu_userid" ,"stu_password", "stu_salescode","stu_salesname",
		   "stu_phone","stu_region"  ,"stu_email" ,
		   "stu_pricecode"   ,     "stu_comments"  ,   "stu_location"  , "stu_custno","stu_username", "stu_confirmemail","stu_usertype"
		   };
	
	/**
	 * Private copies for the getters and toString, each mirrored at its USER_COLUMNS position in
	 * user_values.
	 */
	private String stu_deviceid,stu_userid ,stu_password, stu_salescode,stu_salesname,stu_phone,stu_region  ,stu_email ,
			   stu_pricecode   ,     stu_comments  ,   stu_location,stu_custno,stu_username,stu_confirmemail,stu_usertype;
	
	/**
	 * This initializer runs before any constructor body, while every field is still null. After
	 * the no-arg constructor, all 15 entries are therefore null until the setters fill them.
	 */
	public String user_values[] = {stu_deviceid 
			,stu_userid ,stu_password, stu_salescode,stu_salesname,stu_phone,stu_region  ,stu_email ,
			   stu_pricecode   ,     stu_comments  ,   stu_location,stu_custno,stu_username,stu_confirmemail,stu_usertype
			   };

	/**
	 * Leaves every field null and user_values as fifteen nulls, so Value() returns null for any
	 * known column until a setter runs.
	 */
	public User() {
	}

	/**
	 * Builds a fresh array rather than writing into the one from the initializer, so the instance
	 * owns its array from the start.
	 */
	public User(String stu_deviceid,String stu_userid ,String  stu_password, String stu_salescode,String stu_salesname,String stu_phone,String stu_region  ,
			String stu_email , String stu_pricecode   , String stu_comments  , String stu_location,String stu_custno,String stu_username,String stu_confirmemail,String stu_usertype
			)
	{
		
		// Values in the same order as USER_COLUMNS
		user_values =new String[]{stu_deviceid,stu_userid ,stu_password, stu_salescode,stu_salesname,stu_phone,
				stu_region  ,
				stu_email , 
				stu_pricecode   ,    stu_comments  ,  
				stu_location,stu_custno,stu_username,stu_confirmemail,stu_usertype
				};
		
		// The fields are assigned apart from the array above, so a parameter added to one list
		// must be added to the other as well, or the getters and Value() will differ.
		this.stu_deviceid = stu_deviceid;
			this.stu_userid = stu_userid;
			this.stu_password = stu_password;
			this.stu_salescode =	stu_salescode;
			this.stu_salesname = stu_salesname;
			this.stu_phone	=stu_phone;
			this.stu_region =stu_region;
			this.stu_email = stu_email ;
			this.stu_pricecode =stu_pricecode   ; 
			this.stu_comments = stu_comments ; 
			this.stu_location = stu_location;
			  this.stu_custno =   stu_custno;
			  this.stu_username =  stu_username;
			  this.stu_confirmemail = stu_confirmemail;
			  this.stu_usertype =stu_usertype;
			}
	
	
	
	@Override
	public String toString() {
		// Reads only the fields, so changes made through setUser_values or the array returned by
		// getUser_values do not appear here.
		return "User [ "
				+ " stu_deviceid=" + stu_deviceid
				+ ", stu_userid=" + stu_userid
				+ ", stu_password=" + stu_password
				+ ", stu_salescode=" + stu_salescode
				+ ", stu_salesname=" + stu_salesname
				+ ", stu_phone=" + stu_phone
				+ ", stu_region=" + stu_region
				+ ", stu_email=" + stu_email
				+ ", stu_pricecode=" + stu_pricecode
				+ ", stu_comments=" + stu_comments
				+ ", stu_location=" + stu_location
				+ ", stu_custno=" + stu_custno
				+ ", stu_username=" + stu_username
				+ ", stu_confirmemail=" + stu_confirmemail
				+ ", stu_usertype=" + stu_usertype
				+ "]";
	}
	
	public String Value(String sName)
	{
		// Example: "stu_email" sits at index 7, so the call returns user_values[7]. A name not in
		// the list gives -1, and the array access then throws ArrayIndexOutOfBoundsException.
		int ipos=Arrays.asList(User.USER_COLUMNS).indexOf(sName);
		// This reads user_values, which the constructor, setUser_values and the per-field setters fill.
		return user_values[ipos];
	}

	public String getStu_deviceid() {
		return stu_deviceid;
	}

	public void setStu_deviceid(String stu_deviceid) {
		// The chained assignment stores the value in slot 0, which matches stu_deviceid in
		// USER_COLUMNS, and then in the field, keeping both copies equal.
		this.stu_deviceid = user_values[0] = stu_deviceid;
	}

	public String getStu_userid() {
		return stu_userid;
	}

	public void setStu_userid(String stu_userid) {
		this.stu_userid = user_values[1] = stu_userid;
	}

	public String getStu_password() {
		return stu_password;
	}

	public void setStu_password(String stu_password) {
		this.stu_password = user_values[2] = stu_password;
	}

	public String getStu_salescode() {
		return stu_salescode;
	}

	public void setStu_salescode(String stu_salescode) {
		this.stu_salescode = user_values[3] = stu_salescode;
	}

	public String getStu_salesname() {
		return stu_salesname;
	}

	public void setStu_salesname(String stu_salesname) {
		this.stu_salesname = user_values[4] = stu_salesname;
	}

	public String getStu_phone() {
		return stu_phone;
	}

	public void setStu_phone(String stu_phone) {
		this.stu_phone = user_values[5] = stu_phone;
	}

	public String getStu_region() {
		return stu_region;
	}

	public void setStu_region(String stu_region) {
		this.stu_region = user_values[6] = stu_region;
	}

	public String getStu_email() {
		return stu_email;
	}

	public void setStu_email(String stu_email) {
		this.stu_email = user_values[7] = stu_email;
	}

	public String getStu_pricecode() {
		return stu_pricecode;
	}

	public void setStu_pricecode(String stu_pricecode) {
		this.stu_pricecode = user_values[8] = stu_pricecode;
	}

	public String getStu_comments() {
		return stu_comments;
	}

	public void setStu_comments(String stu_comments) {
		this.stu_comments = user_values[9] = stu_comments;
	}

	public String getStu_location() {
		return stu_location;
	}

	public void setStu_location(String stu_location) {
		this.stu_location = user_values[10] = stu_location;
	}

	/**
	 * Returns the instance's own array, so writes to it change what Value() returns but not what
	 * the getters return.
	 */
	public String[] getUser_values() {
		return user_values;
	}

	/**
	 * Keeps the caller's array, not a copy, so later setters write into it. An array shorter than
	 * fifteen makes the higher-index setters and Value() throw.
	 */
	public void setUser_values(String[] user_values) {
		this.user_values = user_values;
	}

	/**
	 * final fixes only the reference, so callers can still change the shared names, which would
	 * shift Value() lookups for every instance.
	 */
	public static String[] getUserColumns() {
		return USER_COLUMNS;
	}

	public String getStu_custno() {
		return stu_custno;
	}

	public void setStu_custno(String stu_custno) {
		this.stu_custno = user_values[11] = stu_custno;
	}

	
	public String getStu_username() {
		return stu_username;
	}

	public void setStu_username(String stu_username) {
		this.stu_username = user_values[12] = stu_username;
	}

	public String getStu_confirmemail() {
		return stu_confirmemail;
	}

	public void setStu_confirmemail(String stu_confirmemail) {
		this.stu_confirmemail = user_values[13] = stu_confirmemail;
	}

	public String getStu_usertype() {
		return stu_usertype;
	}

	public void setStu_usertype(String stu_usertype) {
		// Index 14 is the last slot, so a new column needs a sixteenth entry in USER_COLUMNS, in
		// both arrays and in a new setter index.
		this.stu_usertype = user_values[14] = stu_usertype;
	}

}
