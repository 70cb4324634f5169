// Stand-in for android-wheel (kankan.wheel, in the customised copy this app had), not served here: items shown
// as text in a layout's TextView; the item at the adapter's current index in the selected colour and size, the
// others in the normal ones. It keeps the TextViews it filled (getTextViews) so the app can recolour them.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private final Context context;
    private final int itemResourceId;
    private final int itemTextResourceId;
    private final int currentIndex;
    private final List<TextView> textViews = new ArrayList<>();
    protected int textColor = 0xFF585858;
    protected int textSize = 18;
    protected int selectedTextColor = 0xFF000000;
    protected int selectedTextSize = 18;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
    }

    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView textView = itemTextResourceId == 0 && view instanceof TextView
                ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        if (textView != null) {
            textView.setText(getItemText(index));
            boolean selected = index == currentIndex;
            textView.setTextColor(selected ? selectedTextColor : textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
        }
        return view;
    }

    public List<TextView> getTextViews() {
        return textViews;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }
}
