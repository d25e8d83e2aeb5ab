/*
 * Holds one seat's state for a card round: screen positions based on the seat, the coin balance,
 * up to three card sprites, the hand type, the look, fold and banker flags, a polling counter and
 * a losing streak. The constructor fixes the card, head and look-button positions from the seat
 * number and loads the balance. setEngineLayer must run before the head-related calls have any
 * visible effect, because it builds the HeadSprite and adds it to the layer. setLook, setGiveUp,
 * setResult, setZhuang and updateCoin update both the fields and the head sprite. clear resets
 * everything for a new round except the losing streak.
 */
package com.zaltetec.game.gf.elements;

import android.content.Context;
import android.graphics.Point;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.utils.AssetUtil;
import com.zaltetec.game.gf.utils.LocationUtil;
import com.zaltetec.game.gf.utils.PokerComparator;
import com.zaltetec.game.gf.utils.PokerUtil;
import com.zaltetec.game.gf.utils.RandUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Player {

    /**
     * Replaced in setEngineLayer. It is used for coin storage calls and string resources.
     */
    private Context context;
    /**
     * 闲家座位号位置（绝对方位号）
     */
    private int seatNumber;

    /**
     * 闲家位置（显示位置）
     */
    private int position;

    /**
     * 是否为庄
     */
    private boolean banker = false;

    /**
     * 是否看牌
     */
    private boolean look = false;

    /**
     * 是否放弃
     */
    private boolean giveUp = false;

    /**
     * 金额
     */
    private long coin = 0;

    /**
     * 扑克位置
     */
    private Point pokerLocation;

    /**
     * 头信息位置
     */
    private Point headLocation;

    /**
     * 看牌按钮位置
     */
    private Point lookLocation;

    /**
     * 扑克精灵列表
     */
    private List pokerSprites;

    /**
     * 头像精灵
     */
    private HeadSprite headSprite;

    /**
     * 扑克类型（-2 表示尚未计算）
     */
    private int pokerType = -2;

    /**
     * 轮寻次数
     */
    private int lunxun = 0;

    /**
     * 比牌时框颜色
     */
    private int compareColor = 0xFFF9F900;

    /**
     * 连输次数
     */
    private int loseCount = 0;
    
    /**
     * 构造函数
     * 
     * @param context
     * @param position 显示位置
     * @param seatNum 座号，用于获取头信息
     */
    public Player(Context context, int position, int seatNum) {
        this.context = context;
        this.position = position;
        this.seatNumber = seatNum;
        
        // Seats 0 to 4 map to fixed screen anchors. Any other seat leaves pokerLocation null here
        // and headLocation null in the next switch.
        switch (this.seatNumber) {
        case 0:// 在下方
            this.pokerLocation = LocationUtil.GAME_POKER_BOTTOM_LOCATION;
            break;
        case 1:// 在左下方
            this.pokerLocation = LocationUtil.GAME_POKER_LEFT_BOTOM_LOCATION;
            break;
        case 2:// 在左上方
            this.pokerLocation = LocationUtil.GAME_POKER_LEFT_TOP_LOCATION;
            break;
        case 3:// 在右上方
            this.pokerLocation = LocationUtil.GAME_POKER_RIGHT_TOP_LOCATION;
            break;
        case 4:// 在右下方
            this.pokerLocation = LocationUtil.GAME_POKER_RIGHT_BOTOM_LOCATION;
            break;
        }
        
        // The balance is read from GameConfig for this seat number.
        this.coin = GameConfig.getPlayerCoin(this.context, this.seatNumber);

        switch (this.seatNumber) {
        case 0:// 在下方
            this.headLocation = LocationUtil.GAME_HEADER_BOTTOM_LOCATION;
            break;
        case 1:// 在左下方
            this.headLocation = LocationUtil.GAME_HEADER_LEFT_BOTOM_LOCATION;
            break;
        case 2:// 在左上方
            this.headLocation = LocationUtil.GAME_HEADER_LEFT_TOP_LOCATION;
            break;
        case 3:// 在右上方
            this.headLocation = LocationUtil.GAME_HEADER_RIGHT_TOP_LOCATION;
            break;
        case 4:// 在右下方
            this.headLocation = LocationUtil.GAME_HEADER_RIGHT_BOTOM_LOCATION;
            break;
        }

        //看牌按钮位置
        if(this.seatNumber == 0) {
            // Only seat 0 gets its own look-button anchor. Other seats reuse the card anchor
            // object.
            this.lookLocation = LocationUtil.GAME_LOOK_BOTTOM_LOCATION ;
        } else {
            this.lookLocation = pokerLocation;
        }
    }

    /**
     * 添加轮寻次数
     */
    public void addLunxun() {
        // Counts rounds of polling. clear sets it back to 0.
        this.lunxun++;
    }

    /**
     * 添加扑克精灵
     * 
     * @param pokerSprite
     */
    public void addPoker(PokerSprite pokerSprite) {
        // The list is created only when first needed, so getPokerSprites returns null until a card
        // is added or setPokerSprites is called.
        if (pokerSprites == null) {
            pokerSprites = new ArrayList();
        }
        // A hand holds at most three cards. A call made once three are held does not add the
        // sprite; it computes the hand type from the three held cards instead.
        if(pokerSprites.size() < 3) {
            pokerSprites.add(pokerSprite);
        } else {//计算牌型
            pokerType = PokerUtil.getPokersType(pokerSprites);
        }
        
    }

    /**
     * 清理数据
     */
    public void clear() {
        // clear empties the list object in place, so a list passed to setPokerSprites is emptied
        // as well.
        if (pokerSprites != null) {
            pokerSprites.clear();
        }
        setZhuang(false);
        // RESULT_NO leaves loseCount unchanged, so the losing streak carries over from one round
        // to the next.
        setResult(HeadSprite.RESULT_NO);
        // look and giveUp are reset before updateCoin, so the balance text is shown again for the
        // other seats.
        this.look = false;
        this.giveUp = false;
        pokerType = -2;
        this.lunxun = 0;
        // Passes 0 to GameConfig.updatePlayerCoin and shows the balance it returns on the head.
        updateCoin(0);
    }

    /**
     * 比牌
     */
    public void compare() {
        // Turns every card face up for the comparison. It does nothing when no cards were added.
        if (pokerSprites != null) {
            Iterator iterator = pokerSprites.iterator();
            while (iterator.hasNext()) {
                PokerSprite sprite = (PokerSprite) iterator.next();
                sprite.setShowBack(false);
            }
        }
    }

    /**
     * 获取金额
     * 
     * @return
     */
    public long getCoin() {
        return coin;
    }

    /**
     * 获取头位置
     * 
     * @return
     */
    public Point getHeadLocation() {
        return headLocation;
    }
    
    /**
     * 获取看牌按钮的位置
     * @return
     */
    public Point getLookLocation() {
        return lookLocation;
    }

    /**
     * 获取轮寻次数
     * @return
     */
    public int getLunxun() {
        return this.lunxun;
    }

    /**
     * 获取扑克位置
     * 
     * @return
     */
    public Point getPokerLocation() {
        return pokerLocation;
    }

    /**
     * 获取扑克精灵列表
     * 
     * @return
     */
    public List getPokerSprites() {
        if (pokerSprites != null) {
            // Sorts the list in place on every call. The stored order changes too, and callers get
            // this same list.
            Collections.sort(pokerSprites, new PokerComparator(1));
        }
        return pokerSprites;
    }

    /**
     * 获取闲家手中的扑克牌型
     * @return
     */
    public int getPokerType() {
        // -2 marks a type not yet computed. clear sets it back, so the next call computes it from
        // the new cards.
        if(pokerType == -2) {
            pokerType = PokerUtil.getPokersType(pokerSprites);
        }
        return pokerType;
    }

    /**
     * 获取显示位置
     * 
     * @return
     */
    public int getPosition() {
        return position;
    }

    /**
     * 获取座位号
     * 
     * @return
     */
    public int getSeatNumber() {
        return seatNumber;
    }

    /**
     * 是否放弃
     * @return
     */
    public boolean isGiveUp() {
        return giveUp;
    }

    /**
     * 是否看牌
     * 
     * @return
     */
    public boolean isLook() {
        return look;
    }

    /**
     * 是否为庄
     * 
     * @return
     */
    public boolean isZhuang() {
        return banker;
    }

    /**
     * 设置比牌时是否要画方框
     * @param compare
     */
    public void setCompare(boolean compare) {
        // Needs setEngineLayer first, because headSprite is only built there.
        this.headSprite.setDrawRect(compare, compareColor);
    }

    /**
     * 设置图层
     * 
     * @param layer
     */
    public void setEngineLayer(Context context, EngineLayer layer) {
        this.context = context;
        //头像类型随机
        int type = RandUtil.getRandNumber(5);
        int x = headLocation.x;
        int y = headLocation.y;
        EngineImage image = null;
        switch (type) {
        case 0:
            image = AssetUtil.gHeadImage1;
            break;
        case 1:
            image = AssetUtil.gHeadImage2;
            break;
        case 2:
            image = AssetUtil.gHeadImage3;
            break;
        case 3:
            image = AssetUtil.gHeadImage4;
            break;
        case 4:
            image = AssetUtil.gHeadImage5;
            break;
        }
        
        // animation1 becomes the long losing animation, animation2 the ordinary loss and
        // animation3 the win, in the order of HeadSprite's constructor parameters.
        EngineImage[] animation1 = null;
        switch (type) {
        case 0:
            animation1 = AssetUtil.gAnimationGuoA;
            break;
        case 1:
            animation1 = AssetUtil.gAnimationGuoB;
            break;
        case 2:
            animation1 = AssetUtil.gAnimationGuoC;
            break;
        case 3:
            animation1 = AssetUtil.gAnimationGuoD;
            break;
        case 4:
            animation1 = AssetUtil.gAnimationGuoE;
            break;
        }
        
        EngineImage[] animation2 = null;
        switch (type) {
        case 0:
            animation2 = AssetUtil.gAnimationLoseA;
            break;
        case 1:
            animation2 = AssetUtil.gAnimationLoseB;
            break;
        case 2:
            animation2 = AssetUtil.gAnimationLoseC;
            break;
        case 3:
            animation2 = AssetUtil.gAnimationLoseD;
            break;
        case 4:
            animation2 = AssetUtil.gAnimationLoseE;
            break;
        }
        
        EngineImage[] animation3 = null;
        switch (type) {
        case 0:
            animation3 = AssetUtil.gAnimationWinA;
            break;
        case 1:
            animation3 = AssetUtil.gAnimationWinB;
            break;
        case 2:
            animation3 = AssetUtil.gAnimationWinC;
            break;
        case 3:
            animation3 = AssetUtil.gAnimationWinD;
            break;
        case 4:
            animation3 = AssetUtil.gAnimationWinE;
            break;
        }
        
        // The head text starts as the balance with a currency sign. setLook, setGiveUp and
        // updateCoin later replace it.
        String text = "￥" + coin;
        headSprite = new HeadSprite(context, x, y, 0, 0, image, animation1, animation2, animation3, text);
        // Seat 0 shows its text to the right of the head instead of below it.
        if (this.seatNumber == 0) {
             headSprite.setWordInRight();
        }
        headSprite.setTextColor(0xFFF9F900);
        headSprite.setClickAble(false);
        headSprite.setTextSize(18);
        headSprite.setZhuang(false);
        // The banker flag starts false. setZhuang turns the badge on later.
        headSprite.setZhuangImage(AssetUtil.gBankerImage);

        layer.add(headSprite);
    }

    /**
     * 设置状态：是否放弃
     * @param giveUp
     */
    public void setGiveUp(boolean giveUp) {
        // Folding marks the head as lost through setResult below, which also adds one to
        // loseCount.
        this.giveUp = giveUp;
        
        //设置为失败
        setResult(HeadSprite.RESULT_LOSE);

        // 隐藏扑克
        if (giveUp) {
            // A folded hand's cards are hidden, not removed from the list.
            Iterator iterator = pokerSprites.iterator();
            while (iterator.hasNext()) {
                PokerSprite sprite = (PokerSprite) iterator.next();
                sprite.setVisible(false);
            }
        }
        
        //头像中不再显示金额，改为显示放弃信息
        if(this.seatNumber != 0 && giveUp) {
            if(headSprite != null) {
                // For other seats, the balance text is replaced by a resource string. updateCoin
                // keeps that string, because it skips the text while giveUp is set.
                String txt = context.getResources().getString(2131034137);
                headSprite.setText(txt);
            }
        }
    }

    /**
     * 设置看牌状态
     * 
     * @param look 看牌状态
     */
    public void setLook(boolean look) {
        this.look = look;
        
        //如果本家看牌，则显示牌的正面
        if(look && this.seatNumber == 0) {
            // Only seat 0 turns its own cards face up on looking. Other seats stay face down until
            // compare.
            Iterator iterator = pokerSprites.iterator();
            while (iterator.hasNext()) {
                PokerSprite sprite = (PokerSprite) iterator.next();
                sprite.setShowBack(false);
            }
        }
        
        //头像中不再显示金额，改为显示看牌信息
        if(this.seatNumber != 0 && look) {
            if(headSprite != null) {
                // Other seats show a resource string instead of the balance. updateCoin leaves it
                // in place while look is true.
                String txt = context.getResources().getString(2131034138);
                headSprite.setText(txt);
            }
        }
    }

    /**
     * 设置扑克精灵
     * 
     * @param pokerSprites
     */
    public void setPokerSprites(List pokerSprites) {
        this.pokerSprites = pokerSprites;
    }

    /**
     * 设置胜负
     * @param win
     */
    public void setResult(int win) {
    	
    	// A loss adds one to the streak, a win resets it, and other values keep it. For example,
    	// three losses in a row give 3, which makes HeadSprite play the long losing animation.
    	if(win == HeadSprite.RESULT_LOSE) {
    		loseCount++;
    	} else if(win == HeadSprite.RESULT_WIN) {
    		loseCount = 0;
    	}
    	
        // Without a head, the streak is still counted here and is passed on with the next result
        // after the head exists.
        if(headSprite != null) {
            headSprite.setWinLose(win, loseCount);
        }
    }
    
    /**
     * 设置座位号
     * 
     * @param seatNumber
     */
    public void setSeatNumber(int seatNumber) {
        // Only the number changes. The positions chosen in the constructor stay as they were.
        this.seatNumber = seatNumber;
    }

    /**
     * 设置是否为庄
     * 
     * @param zhuang
     */
    public void setZhuang(boolean zhuang) {
        this.banker = zhuang;
        if (headSprite != null) {
            headSprite.setZhuang(this.banker);
        }
    }

    /**
     * 更新金额
     * 
     * @param amount
     */
    public void updateCoin(long amount) {
        // coin always takes the value GameConfig returns after applying amount for this seat.
        coin = GameConfig.updatePlayerCoin(context, amount, this.seatNumber);
        if (headSprite != null) {
            //非本家放弃或看牌后，头像中不显示金额
            if(this.seatNumber == 0 || (!this.giveUp && !this.look)) {
                String text = "￥" + coin;
                headSprite.setText(text);
            }
        }
    }

}
