/*
 * Lists the user's orders with a state filter. Each onResume restores the saved filter label,
 * fetches the order history and then calls loadOrders, which swaps in LoginFragment when the user
 * is not logged in, falls back to the last orders when the history is empty, and shows the orders
 * whose state matches the filter along with an empty-state message. The filter is picked in
 * FilterDialogFragment, kept as its display label, mapped to an API state by toApiState, and saved
 * back to preferences in onPause. The options menu adds a search that opens the products list.
 */
package com.norrelin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norrelin.activity.ProductsListActivity;
import com.norrelin.adapter.OrdersAdapter;
import com.norrelin.model.response.OrderHistoryResponse;
import com.norrelin.ui.SearchMenuController;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;

import net.rxasap.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersFragment extends BaseProgressFragment
{
    /**
     * Callback from the filter dialog carrying the chosen label text.
     */
    interface FilterListener
    {
        void onFilterSelected( String filter );
    }

    private SharedPreferences preferences;
    /**
     * Display label from the orders_filters array, not an API state; null or empty means the first
     * entry.
     */
    private String selectedFilter;
    private LinearLayoutManager layoutManager;
    private OrdersAdapter ordersAdapter;
    private SearchMenuController searchMenu;
    /**
     * Latest list from the history call or the last-orders fallback; filtering works on it in
     * memory without a new request.
     */
    private List<OrderHistoryResponse.Data> orders;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.filterSelected)
    TextView tvFilterSelected;
    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;
    @BindView(R.id.filterCell)
    LinearLayout llFilterCell;

    @OnClick
    void onFilterClick()
    {
        // Picking a filter refilters the orders already in memory; the saved preference is only
        // updated later in onPause.
        FilterDialogFragment.newInstance( selectedFilter, filter ->
        {
            selectedFilter = filter;
            loadOrders();
        } ).show( getFragmentManager(), "FilterDialog" );
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_my_orders;
    }

    @Override
    public String getTitle()
    {
        return getString( R.string.my_orders );
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // preferences is first set here, and both loadOrders and onPause read it.
        preferences = PreferenceManager.getDefaultSharedPreferences( getActivity() );
        selectedFilter = preferences.getString( "PREF_ORDERS_LIST_FILTER", null );

        apiCallManager.execute( getApiService().getOrderHistory(), response ->
        {
            orders = response.data;

            // The filter row appears only once the first history response has arrived.
            llFilterCell.setVisibility( View.VISIBLE );

            loadOrders();
        } );
    }

    private void loadOrders()
    {
        String[] filters = getResources().getStringArray( R.array.orders_filters );
        // Shows the first label when no filter is saved.
        tvFilterSelected.setText( TextUtils.isEmpty( selectedFilter ) ? filters[ 0 ] : selectedFilter );

        // A logged-out user gets the login screen instead of a list.
        if ( preferences.getBoolean( "PREF_LOGGED_IN", false ))
        {
            String filterApiState = toApiState( selectedFilter );

            // Fallback when history is null or empty: the last orders are fetched and shown when
            // they arrive. The code below still runs at once with empty current orders; with none,
            // there is nothing to show until then.
            if ( orders == null || orders.isEmpty() )
            {
                // filterApiState is captured now, so the empty-state text follows the filter that
                // was active when the request was made.
                apiCallManager.execute( getApiService().getLastOrders(), response ->
                {
                    orders = response.data;
                    ordersAdapter.setItems( orders );
                    showEmptyState(orders, filterApiState);
                } );
                // An empty but non-null list goes on below and shows the empty state at once.
                if ( orders == null )
                {
                    return;
                }
            }

            // An empty API state means show all orders, as for the first label or any label
            // toApiState does not know.
            if (TextUtils.isEmpty( filterApiState ))
            {
                ordersAdapter.setItems( orders );
                showEmptyState(orders, filterApiState);

            }
            else
            {
                // Example: with selectedFilter equal to filters[2], filterApiState is pending, and
                // only orders whose state equals pending are kept, in their original order.
                List<OrderHistoryResponse.Data> filteredOrders = new ArrayList<>( orders.size() );

                for ( OrderHistoryResponse.Data order : orders )
                {
                    if ( TextUtils.equals( order.state, filterApiState ))
                    {
                        filteredOrders.add( order );
                    }
                }

                ordersAdapter.setItems( filteredOrders );
                showEmptyState(filteredOrders, filterApiState);
            }
        }
        else
        {
            LoginFragment loginFragment = new LoginFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Replaces this fragment in the container it sits in, found by this fragment's own id.
            ft.replace( getId(), loginFragment );
            ft.commit();
        }
    }

    /**
     * Maps a label to the state string orders carry, by position in orders_filters: empty or index
     * 0 gives an empty string (all), 1 approved, 2 pending, 3 decline, anything else empty. A
     * non-empty label other than the first needs the array to hold at least four entries.
     */
    private String toApiState( String filter )
    {
        String[] filters = getResources().getStringArray( R.array.orders_filters );
        if (TextUtils.isEmpty( filter ) || filter.equals( filters[ 0 ] ))
        {
            return "";
        }
        else if (filter.equals( filters[ 1 ] ))
        {
            return "approved";
        }
        else if (filter.equals( filters[ 2 ] ))
        {
            return "pending";
        }
        else if (filter.equals( filters[ 3 ] ))
        {
            return "decline";
        }
        else
        {
            return "";
        }
    }

    private void showEmptyState( List<OrderHistoryResponse.Data> orders, String filterApiState )
    {
        // INVISIBLE keeps the empty view's space in the layout while it is hidden.
        if (orders != null && !orders.isEmpty())
        {
            tvEmptyView.setVisibility( View.INVISIBLE );
        }
        else
        {
            // approved, pending and decline each have their own message; any other state,
            // including empty, gets the generic no-orders text.
            if ( filterApiState == "approved" )
            {
                tvEmptyView.setText( R.string.no_approved_orders );
            }
            else if ( filterApiState == "pending" )
            {
                tvEmptyView.setText( R.string.no_pending_orders );
            }
            else if ( filterApiState == "decline" )
            {
                tvEmptyView.setText( R.string.no_declined_orders );
            }
            else
            {
                tvEmptyView.setText( R.string.no_orders );
            }

            tvEmptyView.setVisibility( View.VISIBLE );
        }

    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        // The layout manager and adapter are set up here, before onResume's request can call
        // loadOrders.
        layoutManager = new LinearLayoutManager( getActivity() );
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize( true );
        recyclerView.setLayoutManager( layoutManager );

        ordersAdapter = new OrdersAdapter( getActivity(), OrdersAdapter.Holder.class, apiCallManager );
        recyclerView.setAdapter( ordersAdapter );

        AppUtils.addDivider( getResources(), recyclerView );

        AppsFlyerUtils.logCustomEvent( "open_my_orders" );
        // Goes through the override below, which always passes true.
        setHasOptionsMenu( true );
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        searchMenu = new SearchMenuController( inflater, menu, response ->
        {
            Intent intent = new Intent( getActivity(), ProductsListActivity.class );
            // Search results are copied into an ArrayList for the intent extra, alongside the
            // search phrase.
            intent.putExtra( "KEY_PRODUCTS", new ArrayList<>( response.products ) );
            intent.putExtra( "KEY_SEARCH_PHRASE", response.searchPhrase );
            startActivity( intent );
        } );
        searchMenu.setListener( this );

        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // searchMenu exists only once the options menu has been created.
        if (searchMenu != null)
            searchMenu.release();
    }

    @Override
    public void setHasOptionsMenu( boolean hasMenu )
    {
        // Ignores the argument, so the options menu is always requested.
        super.setHasOptionsMenu( true );
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Saves the current label so the next onResume restores the same filter.
        preferences.edit().putString( "PREF_ORDERS_LIST_FILTER", selectedFilter ).apply();
    }

    /**
     * Single-choice dialog over orders_filters that preselects the current label and reports a tap
     * through the listener.
     */
    public static class FilterDialogFragment extends DialogFragment
    {
        /**
         * Set only in newInstance and not stored in the arguments, so it is null after the system
         * recreates the dialog.
         */
        private FilterListener listener;

        public static FilterDialogFragment newInstance( String selectedFilter, FilterListener listener )
        {
            Bundle args = new Bundle();
            args.putString( "KEY_SELECTED_FILTER", selectedFilter);

            FilterDialogFragment fragment = new FilterDialogFragment();
            fragment.setArguments( args );
            fragment.listener = listener;
            return fragment;
        }

        @Override
        public Dialog onCreateDialog( Bundle savedInstanceState )
        {
            // Finds the index of the saved label; no saved label or no match preselects index 0.
            String selectedFilter = getArguments().getString( "KEY_SELECTED_FILTER" );
            final String[] filters = getResources().getStringArray( R.array.orders_filters );

            int selectedIndex = 0;

            if (!TextUtils.isEmpty( selectedFilter ))
            {
                for ( int i = 0; i < filters.length; i++ )
                {
                    if ( TextUtils.equals( filters[i], selectedFilter ))
                    {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            return new MaterialAlertDialogBuilder( requireContext(), R.style.RoundedCornersDialog )
                    .setTitle( R.string.filter_orders )
                    .setSingleChoiceItems( R.array.orders_filters, selectedIndex, ( dialog, which ) ->
                    {
                        // Sends the label text, not the index, which is what toApiState expects.
                        // A dialog recreated by the system has no listener, and a tap then only
                        // closes it.
                        if (listener != null)
                            listener.onFilterSelected( filters[which] );
                        dismiss();
                    } )
                    .create();
        }
    }
}
