/*
 * Fills a list with question rows, each showing the question text, its first reply with that
 * reply's age, and the total reply count; tapping a row opens PetAskDetailActivity for that
 * question. getView reuses rows through a ViewHolder kept as the view tag. bindView then writes
 * the data and the click listener for the given position.
 */
package com.dp.chongpet.webview.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.home.activity.PetAskDetailActivity;
import com.dp.chongpet.webview.obj.QuestionObj;

import java.util.List;

public class QuestionAdapter extends BaseAdapter{

	/**
	 * Caches a row's child views so that reused rows skip findViewById; only the question, answer,
	 * answerCount, answerTime and item fields are filled in getView.
	 */
	class ViewHolder {
		TextView question;
		TextView answer;
		TextView answerCount;
		TextView answerTime;
		RelativeLayout layout;
		LinearLayout item;
	}

	private Context context;
	private List<QuestionObj.Data> questions;
	/**
	 * 构造器
	 * 
	 * @param context 上下文
	 * @param questions 问题列表
	 */
	public QuestionAdapter(Context context, List<QuestionObj.Data> questions) {
		this.context = context;
		this.questions =  questions;
	}

	public int getCount() {
		// questions must be non-null here, since there is no null check before size().
		return questions.size();
	}

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {

		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its holder is
		// attached as the tag. Otherwise the holder stored earlier is read back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_question, null);
			holder.question = (TextView) convertView.findViewById(R.id.question);
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			holder.answerCount = (TextView) convertView.findViewById(R.id.answer_num);
			holder.answerTime = (TextView) convertView.findViewById(R.id.answer_time);
			holder.item = (LinearLayout) convertView.findViewById(R.id.linear_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(holder, position);
		return convertView;

	}
	private void bindView(ViewHolder holder, final int position) {
		
		try {
			holder.question.setText(questions.get(position).getQuiz());
			// When there are no replies, both answer fields are cleared so that a reused row does
			// not keep the previous question's reply.
			if (questions.get(position).getQuizReplyBoList().size() > 0) {
				holder.answer.setText(questions.get(position).getQuizReplyBoList().get(0).getContext());
				holder.answerTime.setText("更新于" + questions.get(position).getQuizReplyBoList().get(0).getDistanceTime());
			} else {
				holder.answer.setText("");
				holder.answerTime.setText("");
			}

			holder.answerCount.setText("全部" + questions.get(position).getReplyNum() + "个回答");
			// The listener is replaced on every bind, so a reused row always opens the question
			// now at this position.
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					questions.get(position).getSid();
					// The detail screen receives type "11", status "2", the question sid as a
					// string under "qId", and the question text under "context".
					Intent detailIntent = new Intent();
					detailIntent.setClass(context,
							PetAskDetailActivity.class);
					detailIntent.putExtra("type", String.valueOf(11));
					detailIntent.putExtra("status", "2");
					detailIntent.putExtra("qId", String.valueOf(questions.get(position).getSid()));
					detailIntent.putExtra("context", questions.get(position).getQuiz());
					context.startActivity(detailIntent);

				}
			});

		} catch (Exception e) {
		}
	}



}
