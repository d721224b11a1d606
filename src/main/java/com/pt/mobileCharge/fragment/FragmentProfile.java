/*
 * Shows an editable user profile that is prefilled from shared preferences, sends the edited
 * profile to a web service, and saves it locally once the server accepts it. onCreateView binds
 * the views, loads a banner ad, fills the form through getSharedPreferenceData and attaches the
 * click listeners. Date of birth and the choice fields are TextViews that dialogs write into; the
 * save click reads every view back into the string fields, checks them in a fixed order and stops
 * at the first failure. Only a reply whose status is "OK" writes the submitted values to shared
 * preferences, so the next visit shows what the server accepted.
 */
package com.pt.mobileCharge.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pt.mobileCharge.R;
import com.pt.mobileCharge.helper.DatePickerFragment;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.webservice.WebServiceHandler;
import com.pt.mobileCharge.webservice.WebServiceListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProfile extends Fragment {
    private EditText et_name,et_city,et_state,et_email;
    private TextView tv_dob,tv_gender,tv_occupation,tv_qualification,tv_income,tv_status;
    private Button btn_save;
    /**
     * Start as empty strings, but getSharedPreferenceData overwrites them from preferences, and
     * each save click overwrites them again from the views. The views, not these fields, are what
     * the save check reads.
     */
    private String dob="",gender="",occupation="",income="",status="",qualification="";
    private String name,state,city,email_id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every findViewById below depends on this layout holding views with these ids.
		View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		et_name=(EditText)rootView.findViewById(R.id.et_name);
        tv_dob=(TextView)rootView.findViewById(R.id.tv_dob);
        et_city=(EditText)rootView.findViewById(R.id.et_city);
        et_state=(EditText)rootView.findViewById(R.id.et_state);
        tv_gender=(TextView)rootView.findViewById(R.id.tv_gender);
        tv_occupation=(TextView)rootView.findViewById(R.id.tv_occupation);
        tv_qualification=(TextView)rootView.findViewById(R.id.tv_qualification);
        tv_income=(TextView)rootView.findViewById(R.id.tv_income);
        tv_status=(TextView)rootView.findViewById(R.id.tv_status);
        et_email=(EditText)rootView.findViewById(R.id.et_email);
        btn_save=(Button)rootView.findViewById(R.id.btn_save);
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		// A default ad request with no extra targeting, loaded straight into the banner.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
        // Must come after the views are bound, because it writes the stored values into them.
        getSharedPreferenceData();
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is handed the date view itself. The save click later reads the date
                // back from tv_dob's text, so that text is what gets validated and sent.
                DialogFragment newFragment = new DatePickerFragment(tv_dob);
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });
        tv_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGender();
            }
        });
        tv_occupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOccupation();
            }
        });
        tv_qualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQualification();
            }
        });
        tv_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIncome();
            }
        });
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMaritalStatus();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from preferences at click time and sent as is; it is not validated here.
                String mobile_number=new SharedPreferenceUtility(getActivity()).getUserMobileNumber();
                name=et_name.getText().toString();
                dob=tv_dob.getText().toString();
                city=et_city.getText().toString();
                state=et_state.getText().toString();
                gender=tv_gender.getText().toString();
                occupation=tv_occupation.getText().toString();
                qualification=tv_qualification.getText().toString();
                income=tv_income.getText().toString();
                status=tv_status.getText().toString();
                email_id=et_email.getText().toString();
                Log.e("btn_save","setOnClickListener");
                // The checks run top to bottom and only the first failing one is reported, so a
                // user with several gaps fixes them one at a time. Text fields get an inline
                // error; picker fields get a toast.
                if (!isValidName(name)){
                    et_name.setError("Please enter name");
                }else if(dob.equals("")||dob.equals(null)||dob.equals("null")){
                    Toast.makeText(getActivity(),"Please Select DOB",Toast.LENGTH_LONG).show();
                }
                else if (!isValidName(city)){
                    et_city.setError("Please enter city");
                }else if(!isValidName(state)){
                    et_state.setError("Please enter state");
                }
                else if(gender.equals("")){
                    Toast.makeText(getActivity(),"Please Select gender",Toast.LENGTH_LONG).show();
                }
                else if(occupation.equals("")){
                    Toast.makeText(getActivity(),"Please Select occupation",Toast.LENGTH_LONG).show();
                }
                else if(qualification.equals("")){
                    Toast.makeText(getActivity(),"Please Select qualification",Toast.LENGTH_LONG).show();
                }
                else if(income.equals("")){
                    Toast.makeText(getActivity(),"Please Select income",Toast.LENGTH_LONG).show();
                }
                else if(status.equals("")){
                    Toast.makeText(getActivity(),"Please Select status",Toast.LENGTH_LONG).show();
                }else if(!isValidEmail(email_id)){
                    et_email.setError("invalid email id");
                }
                else{
                    // All arguments are Strings, so the compiler cannot catch a swap. The order
                    // here (income, status, email, then qualification last) must match the
                    // method's parameters.
                    setUserProfileData(mobile_number,name,dob,city,state,gender,occupation,income,status,email_id,qualification);
                }
            }
        });
		return rootView;
	}

    /**
     * Sends the profile and, on success, copies the same values into preferences. The parameters
     * are final so the listener keeps the exact values that were submitted, even if the fields
     * change before the reply arrives.
     */
    private void setUserProfileData(final String mobile_number, final String name, final String dob, final String city,
                                    final String state, final String gender, final String occupation, final String income,
                                    final String status, final String email_id, final String qualification) {
        // The screen may be left before the reply comes, so the reply uses the activity that sent it.
        final Activity activity=getActivity();
        WebServiceHandler webServiceHandler=new WebServiceHandler(getActivity());
        // The listener is assigned before the request call below, so it is already in place when
        // the handler delivers the reply.
        webServiceHandler.webServiceListener=new WebServiceListener() {
            @Override
            public void onRequestCompleted(final String jsonResponse) {
                Log.e("response",jsonResponse);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonResponse);
                    // getString throws JSONException when the reply has no "status" key; that
                    // case, like malformed JSON, ends in the catch with nothing saved.
                    String responseStatus=obj.getString("status");
                    // A status other than "OK" saves nothing and shows no message, so preferences
                    // keep their previous values.
                    if(responseStatus.equals("OK")){
                        // Each setter builds its own SharedPreferenceUtility on the captured
                        // activity. Writing here, and only here, keeps local data in step with
                        // what the server accepted.
                        new SharedPreferenceUtility(activity).setUserName(name);
                        new SharedPreferenceUtility(activity).setUserDob(dob);
                        new SharedPreferenceUtility(activity).setUserCityName(city);
                        new SharedPreferenceUtility(activity).setUserState(state);
                        new SharedPreferenceUtility(activity).setUserGender(gender);
                        new SharedPreferenceUtility(activity).setUserOccupation(occupation);
                        new SharedPreferenceUtility(activity).setQualification(qualification);
                        new SharedPreferenceUtility(activity).setUserIncome(income);
                        new SharedPreferenceUtility(activity).setUserStatus(status);
                        new SharedPreferenceUtility(activity).setUserEmail(email_id);
                        Toast.makeText(activity,"Update Profile Successfully",Toast.LENGTH_LONG).show();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        };
        // The arguments are passed on in the same order this method received them.
        webServiceHandler.userProfileData(mobile_number,name,dob,city,state,gender,occupation,income,status,email_id,qualification);
    }

    /**
     * Fills both the string fields and the views from preferences; on the first visit this is
     * whatever the getters return for unset keys.
     */
    private void getSharedPreferenceData() {
        name=new SharedPreferenceUtility(getActivity()).getUserName();
        dob=new SharedPreferenceUtility(getActivity()).getUserDob();
        city=new SharedPreferenceUtility(getActivity()).getUserCityName();
        state=new SharedPreferenceUtility(getActivity()).getUserState();
        gender=new SharedPreferenceUtility(getActivity()).getUserGender();
        occupation=new SharedPreferenceUtility(getActivity()).getUserOccupation();
        qualification=new SharedPreferenceUtility(getActivity()).getQualification();
        income=new SharedPreferenceUtility(getActivity()).getUserIncome();
        status=new SharedPreferenceUtility(getActivity()).getUserStatus();
        email_id=new SharedPreferenceUtility(getActivity()).getUserEmail();
        // City is written regardless of the check below.
        et_city.setText(city);
        // The rest of the form is filled only when the stored name is not the literal text "null".
        // If the name is "null", all of these views keep their layout defaults.
        if(!name.equals("null")) {
            et_name.setText(name);
            tv_dob.setText(dob);
            et_state.setText(state);
            tv_gender.setText(gender);
            tv_occupation.setText(occupation);
            tv_qualification.setText(qualification);
            tv_income.setText(income);
            tv_status.setText(status);
            et_email.setText(email_id);
        }

    }

    /**
     * Each picker below follows the same pattern: a list dialog whose tap writes the chosen label
     * into its TextView. The save click treats an empty TextView as "not selected".
     */
    private void setGender(){
        final CharSequence[] options = {"Male", "Female"};
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                .setTitle("Gender");
        adb.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                // The branches compare against the labels in options. If a label is added or
                // renamed without a matching branch, tapping it leaves the view unchanged.
                if(options[item].equals("Male")){
                    tv_gender.setText("Male");
                }else if(options[item].equals("Female")){
                    tv_gender.setText("Female");
                }
            }
        });

        adb.show();
    }
    private void setMaritalStatus(){
        // Two fixed choices; the chosen text is what the save click sends as status.
        final CharSequence[] options = {"Single", "Married"};
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                .setTitle("Marital Status");
        adb.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if(options[item].equals("Single")){
                    tv_status.setText("Single");
                }else if(options[item].equals("Married")){
                    tv_status.setText("Married");
                }
            }
        });

        adb.show();
    }
    private void setOccupation(){
        // Six labels, each with its own branch below; "Self Employed" includes a space, and that
        // exact text is what gets sent.
        final CharSequence[] options = {"Student", "Employed", "Unemployed","Housewife","Retired","Self Employed"};
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                .setTitle("Occupation");
        adb.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if(options[item].equals("Student")){
                    tv_occupation.setText("Student");
                }else if(options[item].equals("Employed")){
                    tv_occupation.setText("Employed");
                }else if(options[item].equals("Unemployed")){
                    tv_occupation.setText("Unemployed");
                }else if(options[item].equals("Housewife")){
                    tv_occupation.setText("Housewife");
                }else if(options[item].equals("Retired")){
                    tv_occupation.setText("Retired");
                }else if(options[item].equals("Self Employed")){
                    tv_occupation.setText("Self Employed");
                }
            }
        });

        adb.show();
    }
    private void setQualification(){
        // Seven labels. "BE/B.Tech" contains a slash and a dot, and is stored and sent exactly as
        // written.
        final CharSequence[] options = {"10th", "12th", "UG","PG","BE/B.Tech","Doctorate","Other"};
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                .setTitle("Qualification");
        adb.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if(options[item].equals("10th")){
                    tv_qualification.setText("10th");
                }else if(options[item].equals("12th")){
                    tv_qualification.setText("12th");
                }else if(options[item].equals("UG")){
                    tv_qualification.setText("UG");
                }else if(options[item].equals("PG")){
                    tv_qualification.setText("PG");
                }
                else if(options[item].equals("BE/B.Tech")){
                    tv_qualification.setText("BE/B.Tech");
                }
                else if(options[item].equals("Doctorate")){
                    tv_qualification.setText("Doctorate");
                }
                else if(options[item].equals("Other")){
                    tv_qualification.setText("Other");
                }
            }
        });

        adb.show();
    }
    private void setIncome(){
        // Four labels; whichever text is chosen is what the web service and preferences receive.
        final CharSequence[] options = {"Nil", "Less than 3 LPA", "Less than 6 LPA", "More than 6 LPA"};
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                .setTitle("Income");
        adb.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if(options[item].equals("Nil")){
                    tv_income.setText("Nil");
                }else if(options[item].equals("Less than 3 LPA")){
                    tv_income.setText("Less than 3 LPA");
                }else if(options[item].equals("Less than 6 LPA")){
                    tv_income.setText("Less than 6 LPA");
                }else if(options[item].equals("More than 6 LPA")){
                    tv_income.setText("More than 6 LPA");
                }
            }
        });

        adb.show();
    }
    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Checks only that the text is non-null and not empty, so a single space passes. It serves
     * name, city and state alike.
     */
    private boolean isValidName(String text) {
        if (text != null && text.length() > 0) {
            return true;
        }
        return false;
    }

}
