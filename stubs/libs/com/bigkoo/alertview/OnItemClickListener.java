// Stand-in for AlertView 1.0 (com.bigkoo:alertview), not served here: told which button was tapped
// (the others from 0 on; cancel is AlertView.CANCELPOSITION).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
