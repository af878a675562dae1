/*
 * Shows one editable work-experience entry (position, place, start and end dates) in a
 * RecyclerView row and writes date changes back into the bound ProfessionalBusinessEntityDto. bind
 * fills the text fields, builds one date picker per date with a listener, and hooks each date
 * field's click to open its picker. The start and end paths both end in updateXpStart or
 * updateXpStop, which update the field, the picker and the dto through one shared Calendar. The
 * context must be a MainActivity because pickers are shown through its support fragment manager.
 */
package com.ixvomex.android.viewHolders;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.ProfessionalBusinessEntityDto;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.dialogs.DatePickerFragment;

import java.util.Calendar;

public class ProfessionalEditExperiencesViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept for creating the pickers and, cast to MainActivity, for showing them.
     */
    private Context mContext;
    /**
     * The dto from the last bind; the update methods write the chosen dates into it, so bind
     * changes the caller's object.
     */
    private ProfessionalBusinessEntityDto xpPro;
    /**
     * Shared scratch calendar for bind and both update methods; set(y, m, d) leaves the
     * time-of-day fields from earlier setTime calls in place.
     */
    private Calendar calendar = Calendar.getInstance();

    private DatePickerFragment datePickerFrom;
    private DatePickerFragment datePickerTo;

    /**
     * Both pickers are shown under this same tag.
     */
    private static final String pickerTag = "XP_DATE";

    @InjectView(R.id.professional_xp_restaurant)
    EditText placeTxtView;
    @InjectView(R.id.professional_xp_position)
    EditText positionTxtView;
    @InjectView(R.id.professional_xp_to)
    EditText toXpDate;
    @InjectView(R.id.professional_xp_from)
    EditText fromXpDate;
    @InjectView(R.id.delete_btn)
    Button deleteBtn;
    @InjectView(R.id.add_btn)
    Button addBtn;

    public ProfessionalEditExperiencesViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    public static ProfessionalEditExperiencesViewHolder createInstance(ViewGroup container, Context context)
    {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_professional_edit_xp, container, false);

        return new ProfessionalEditExperiencesViewHolder(view, context);
    }

    public void bind(ProfessionalBusinessEntityDto xpPro_)
    {
        xpPro = xpPro_;

        DatePickerDialog.OnDateSetListener dateStartListner =  new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                updateXpStart(year, monthOfYear, dayOfMonth);
            }
        };
        DatePickerDialog.OnDateSetListener dateEndListner =  new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                updateXpStop(year, monthOfYear, dayOfMonth);
            }
        };

        // The pickers must exist before the updateXp calls below, since those call udatePickerDate
        // on them and would fail on a null field.
        datePickerFrom = new DatePickerFragment(mContext, dateStartListner, xpPro_.getDateStart());
        datePickerTo = new DatePickerFragment(mContext, dateEndListner, xpPro_.getDateStart());

        // Update views with existing values
        if(xpPro_.getPosition() != null && !xpPro_.getPosition().isEmpty())
            positionTxtView.setText(xpPro_.getPosition());
        // A linked business entity's name wins over the free-text company name.
        if(xpPro_.getBusinessEntity() != null &&  xpPro_.getBusinessEntity().getName() != null)
            placeTxtView.setText(xpPro_.getBusinessEntity().getName());
        else if(xpPro_.getCompanyName() != null && !xpPro_.getCompanyName().isEmpty())
            placeTxtView.setText(xpPro_.getCompanyName());

        if(xpPro_.getDateStart() != null) {
            calendar.setTime(xpPro_.getDateStart());
            // month starts at 0
            updateXpStart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        if(xpPro_.getDateStop() != null) {
            calendar.setTime(xpPro_.getDateStop());
            // month starts at 0
            updateXpStop(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        //pickers for date
        fromXpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(datePickerFrom);
            }
        });
        toXpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(datePickerTo);
            }
        });
    }

    private void pickDate(DatePickerFragment datePicker) {
        datePicker.show(((MainActivity) mContext).getSupportFragmentManager(), pickerTag);
    }

    private void updateXpStart(int y, int m, int d) {
        // The month is stored 0-based, so m is shown plus one without zero padding: m 0 and d 5
        // appear as "1-5" after the year.
        fromXpDate.setText(y + "-" + (m + 1) + "-" + d);
        datePickerFrom.udatePickerDate(y, m, d);
        // month starts at 0
        calendar.set(y, m, d);
        xpPro.setDateStart(calendar.getTime());
    }

    /**
     * Same steps as updateXpStart, applied to the end-date field, picker and the dto's stop date.
     */
    private void updateXpStop(int y, int m, int d) {
        toXpDate.setText(y + "-" + (m + 1) + "-" + d);
        datePickerTo.udatePickerDate(y, m, d);
        // month starts at 0
        calendar.set(y, m, d);
        xpPro.setDateStop(calendar.getTime());
    }
}
