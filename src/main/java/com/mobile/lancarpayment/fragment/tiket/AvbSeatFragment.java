package com.mobile.lancarpayment.fragment.tiket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.tiket.SeatAdapter;
import com.mobile.lancarpayment.model.tiket.SeatAvb;

import java.util.ArrayList;

/**
 * One wagon's page of the seat picker (SeatTrainFragment). Arguments: "gerbong" (the wagon label
 * "KODE-NUMBER"), "col" (grid width), "jml" (seats to pick), "subclass" (the booked subclass) and
 * "list" (the seats of all wagons; only those of this wagon are shown). getInstance() is the page
 * the pager shows now, whose seatAdapter holds the seats picked on it.
 */
public class AvbSeatFragment extends Fragment {

    /**
     * This is static, so it is shared by every page. It holds whichever page was last marked
     * visible and stays set after that page goes away.
     */
    private static AvbSeatFragment instance;
    private Context c;
    private RecyclerView recyclerView;
    SeatAdapter seatAdapter;
    private String gerbong, col, jml, subclass;
    private ArrayList<SeatAvb> seatList = new ArrayList<>();

    public static AvbSeatFragment getInstance() {
        return instance;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager marks its current page visible, so the current page is the instance.
        if (isVisibleToUser) {
            instance = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avb_seat, container, false);
        c = getActivity();

        gerbong = getArguments().getString("gerbong");
        col = getArguments().getString("col");
        jml = getArguments().getString("jml");
        subclass = getArguments().getString("subclass");
        // This list holds the seats of every wagon. Only seats whose wagon label equals gerbong,
        // ignoring case, are kept below.
        ArrayList<SeatAvb> semua = (ArrayList<SeatAvb>) getArguments().getSerializable("list");

        // seatList outlives the view, and a pager can create this page's view again. Clearing
        // first keeps the seats from being added twice.
        seatList.clear();
        for (SeatAvb seat : semua) {
            if (seat.getNoGerbong().equalsIgnoreCase(gerbong)) {
                seatList.add(seat);
            }
        }

        recyclerView = view.findViewById(R.id.recKursi);
        // jml and col must be decimal integer strings; anything else throws NumberFormatException
        // here.
        seatAdapter = new SeatAdapter(c, seatList, Integer.parseInt(jml), subclass);
        recyclerView.setLayoutManager(new GridLayoutManager(c, Integer.parseInt(col)));
        recyclerView.setAdapter(seatAdapter);
        return view;
    }
}
