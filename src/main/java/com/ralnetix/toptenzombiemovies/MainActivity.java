/*
 * Shows a fixed list of ten movie titles in a RecyclerView and starts an in-app purchase when a
 * row is tapped. Richadapter gets this activity as its click target, so a tap comes back through
 * onPurchase, which stores the product id in mId and asks the BillingProcessor to launch the
 * purchase. The processor is created in onCreate and released in onDestroy. Results of the
 * purchase screen go through onActivityResult into the processor, which reports back through the
 * IBillingHandler callbacks below.
 */
package com.ralnetix.toptenzombiemovies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler , OnClickPurchase {

    RecyclerView recyclerView;
    BillingProcessor bp;
    /**
     * Holds the id from the most recent onPurchase call, which onProductPurchased reads in place
     * of its productId argument.
     */
    String mId;
    /**
     * Public key handed to the BillingProcessor constructor in onCreate.
     */
    String LicenceKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<String > movies = new ArrayList<>();

        movies.add("Shaun of the Dead");
        movies.add("Zombie 1980");
        movies.add("The Return of the Living Dead 1985");
        movies.add("Night of the Living Dead 1968");
        movies.add("Re-Animator 1985");
        movies.add("Day Of The Dead 1985");
        movies.add("Dead Alive 1992");
        movies.add("28 Days Later 2003");
        movies.add("Zombieland 2009");
        movies.add("The Serpent and the Rainbow 1988");

        // Passing this lets the adapter cast it to MainActivity and route row taps into
        // onPurchase.
        recyclerView.setAdapter(new Richadapter(movies,this));


        // Once set up, the processor reports back through onBillingInitialized or onBillingError.
        bp= new BillingProcessor(this, LicenceKey, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to its purchase flow, so
        // default handling runs only for other results.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // bp stays null only if onCreate never reached its assignment.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(this,"item purchased ! ", Toast.LENGTH_SHORT).show();
        // Consumes the product stored in mId, then starts a new purchase of that same id.
        bp.consumePurchase(mId);
        bp.purchase(this,mId);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this,"Error ! ", Toast.LENGTH_SHORT).show();
        Toast.makeText(this, ""+ errorCode, Toast.LENGTH_SHORT).show();
        // Only these three codes get a log line; any other code shows just the two toasts.
        switch (errorCode) {
            case com.anjlab.android.iab.v3.Constants.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                Log.e("Billing Processor", "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR");
                break;
            case com.anjlab.android.iab.v3.Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                Log.e("Billing Processor", "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE");
                break;
            case  com.anjlab.android.iab.v3.Constants.BILLING_RESPONSE_RESULT_USER_CANCELED:
                Log.e("Billing Processor", "BILLING_RESPONSE_RESULT_USER_CANCELED");
        }

    }

    @Override
    public void onBillingInitialized() {
        Log.e("Billing Processor", "billing process init  ");
    }

    @Override
    public void onPurchase(String id) {
        mId = id;
        Log.e("trying to purchase ", id);
        // Row taps arrive here through OnClickPurchase with ids from h1 to h10.
        bp.purchase(this,id);

    }
}
