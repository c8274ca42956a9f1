/*
 * Builds random display names from fixed lists of prefixes and suffixes, held by one shared
 * instance created on first use.
 */
package com.vellatec.constant;

import java.util.ArrayList;

public class NameData {
	private static NameData instance = null;
	private ArrayList<String> namePrefix = new ArrayList<String>();
	private ArrayList<String> nameSuffix = new ArrayList<String>();

	/**
	 * The first call creates the instance and fills both lists; later calls return that same
	 * instance.
	 */
	public static NameData getInstance(){
		if(instance ==null){
			instance = new NameData();
		}
		return instance;
	}

	private NameData(){
		initData();
	}
	private void initData(){
		namePrefix.add("欧阳");
		namePrefix.add("上官");
		namePrefix.add("傅红");
		namePrefix.add("张");
		namePrefix.add("独孤");
		namePrefix.add("东方");
		namePrefix.add("顾眉");
		namePrefix.add("苏念");
		namePrefix.add("百里");
		namePrefix.add("花千");
		namePrefix.add("白子");
		namePrefix.add("长孙");
		namePrefix.add("令狐");
		namePrefix.add("风清");
		namePrefix.add("无涯");

		nameSuffix.add("雪");
		nameSuffix.add("燕");
		nameSuffix.add("求败");
		nameSuffix.add("青阳");
		nameSuffix.add("不败");
		nameSuffix.add("桂");
		nameSuffix.add("溪");
		nameSuffix.add("风");
		nameSuffix.add("屠苏");
		nameSuffix.add("骨");
		nameSuffix.add("画");
		nameSuffix.add("无忌");
		nameSuffix.add("冲");
		nameSuffix.add("杨");
		nameSuffix.add("子");
	}
	/**
	 * 随机姓名
	 * @return
	 */
	public String getRandomName(){
		// Math.random() is always below 1, so each index lies between 0 and size minus 1. For
		// example, prefix 3 and suffix 0 with rankNo 42 give "张雪42".
		int preIndex = (int) (Math.random()*namePrefix.size());
		int suffIndex = (int) (Math.random()*nameSuffix.size());
		// rankNo ranges from 0 to 9999999 and is appended without padding.
		int rankNo = (int) (Math.random()*10000000);
		if(preIndex>=0 &&preIndex<namePrefix.size()){
			return namePrefix.get(preIndex)+nameSuffix.get(suffIndex) + rankNo;
		}
		return namePrefix.get(0)+nameSuffix.get(0) + rankNo;
	}

	/**
	 * Returns a value from 0 to length minus 1 for a positive length, and 0 when length is 0.
	 */
	public int getRandomNumber(int length){
		return (int) (Math.random()*length);
	}

}
