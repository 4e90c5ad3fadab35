CREATE TABLE IF NOT EXISTS KeyValue (
  key TEXT PRIMARY KEY,
  value TEXT
);

CREATE TABLE IF NOT EXISTS LocalActivityLog (
  logCode TEXT PRIMARY KEY,
  shopId INTEGER,
  shopUserId INTEGER,
  shopUserName TEXT,
  activityTime INTEGER,
  activityName TEXT,
  billCode TEXT,
  remark TEXT
);

CREATE TABLE IF NOT EXISTS PrintFail (
  failCode TEXT PRIMARY KEY,
  printerId INTEGER,
  printerName TEXT,
  name TEXT,
  type TEXT,
  secondTitleName TEXT,
  failCount INTEGER,
  failReason TEXT,
  createTime INTEGER,
  lastRetryTime INTEGER,
  data TEXT
);

CREATE TABLE IF NOT EXISTS Shop (
  id INTEGER PRIMARY KEY,
  shopOwnerId INTEGER,
  parentShopId INTEGER,
  name TEXT,
  serviceType TEXT,
  phone TEXT,
  isStop INTEGER,
  lastOperateTime INTEGER,
  reduceMantissaRule REAL,
  defaultDiscountRate REAL
);

CREATE TABLE IF NOT EXISTS ShopAppVersion (
  id INTEGER,
  versionCode INTEGER,
  versionName TEXT
);

CREATE TABLE IF NOT EXISTS ShopBill (
  billCode TEXT PRIMARY KEY,
  shopId INTEGER,
  barCode TEXT,
  mainBillCode TEXT,
  shopTableId INTEGER,
  shopTableName TEXT,
  shopTableCode INTEGER,
  subTableItemNo INTEGER,
  shopTableAreaId INTEGER,
  shopTableAreaName TEXT,
  peopleCount INTEGER,
  createTime INTEGER,
  createShopUserId INTEGER,
  createShopUserName TEXT,
  checkOutTime INTEGER,
  checkOutShopUserId INTEGER,
  checkOutShopUserName TEXT,
  checkOutCancel INTEGER,
  discountShopUserId INTEGER,
  discountShopUserName TEXT,
  discountRate REAL,
  serviceRate REAL,
  minConsume REAL,
  totalConsume REAL,
  totalGoodsPrice REAL,
  totalGoodsConsume REAL,
  totalService REAL,
  totalDiscount REAL,
  coverCharge REAL,
  receivables REAL,
  actualPrice REAL,
  changeBack REAL,
  userPay REAL,
  reduceMantissa REAL,
  billDate INTEGER,
  billPeriod TEXT,
  remark TEXT,
  shiftCode TEXT,
  devCode TEXT,
  billFrom INTEGER,
  state INTEGER,
  quantity REAL,
  paymentCount INTEGER,
  billType INTEGER,
  serviceType TEXT,
  paymentContent TEXT,
  checkoutUpload INTEGER,
  uploadFailCount INTEGER,
  shiftFlag INTEGER,
  payVerifyCode TEXT,
  thirdPartyPayment INTEGER,
  isPayVerifyCodeUpload INTEGER,
  memberCode TEXT,
  memberUserCode TEXT,
  memberName TEXT,
  memberUserName TEXT,
  discountRateType INTEGER,
  unDiscountAmount REAL,
  unDiscountMemberAmount REAL
);

CREATE TABLE IF NOT EXISTS ShopBillItem (
  billItemCode TEXT PRIMARY KEY,
  shopId INTEGER,
  billCode TEXT,
  tasteString TEXT,
  shopGoodsId INTEGER,
  shopGoodsName TEXT,
  standardDefinitionId INTEGER,
  standardDefinitionName TEXT,
  standardValueDefinitionId INTEGER,
  standardValueDefinitionName TEXT,
  shopGoodsFirstCategoryId INTEGER,
  shopGoodsFirstCategoryName TEXT,
  shopGoodsSecondCategoryId INTEGER,
  shopGoodsSecondCategoryName TEXT,
  amount REAL,
  amountOrder REAL,
  amountCancel REAL,
  price REAL,
  memberPrice REAL,
  discountRate REAL,
  isDiscount INTEGER,
  enableAreaDiscount INTEGER,
  enableMemberDiscount INTEGER,
  totalGoodsPrice REAL,
  totalGoodsConsume REAL,
  totalDiscount REAL,
  createShopUserId INTEGER,
  createShopUserName TEXT,
  createTime INTEGER,
  isFree INTEGER,
  remark TEXT,
  autoStockOut INTEGER,
  setBillItemCode TEXT,
  shopGoodsSetType INTEGER,
  subGoodsCount REAL,
  shopGoodsSetName TEXT,
  enableTaste INTEGER
);

CREATE TABLE IF NOT EXISTS ShopBillPayQueue (
  billCode TEXT PRIMARY KEY,
  shopId INTEGER,
  receivables REAL,
  flagNo TEXT,
  isCancel INTEGER,
  payUpload INTEGER,
  uploadFailCount INTEGER,
  createTime INTEGER,
  serviceType TEXT,
  totalConsume REAL,
  unDiscountAmount REAL,
  discountRate REAL,
  discountMemberRate REAL,
  memberCode TEXT,
  memberUserCode TEXT
);

CREATE TABLE IF NOT EXISTS ShopBillPayResult (
  billCode TEXT PRIMARY KEY,
  receivables REAL,
  payTime INTEGER,
  payVerifyCode TEXT,
  notifyCasher INTEGER,
  devBill INTEGER,
  flagNo TEXT,
  paymentModeId INTEGER,
  paymentModeName TEXT,
  serviceType TEXT,
  discountRate REAL,
  memberUserCode TEXT,
  isRead INTEGER NOT NULL DEFAULT 0,
  isUpload INTEGER NOT NULL DEFAULT 0,
  uploadFailCount INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS ShopBillPayment (
  billPaymentCode TEXT PRIMARY KEY,
  shopId INTEGER,
  billCode TEXT,
  shopPublicPaymentModeId INTEGER,
  paymentModeName TEXT,
  amount REAL,
  state INTEGER,
  checkOutTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopBillReverse (
  billCode TEXT PRIMARY KEY,
  createTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopBillStatementDate (
  statementDate INTEGER PRIMARY KEY,
  startTime INTEGER,
  endTime INTEGER,
  createTime INTEGER,
  canUpload INTEGER,
  upload INTEGER,
  uploadFailCount INTEGER
);

CREATE TABLE IF NOT EXISTS ShopDevice (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  devCode TEXT,
  devName TEXT,
  isStop INTEGER,
  isMain INTEGER,
  currentVersionCode INTEGER,
  currentVersionName TEXT,
  lanIp TEXT,
  platform TEXT,
  wakeupType TEXT
);

CREATE TABLE IF NOT EXISTS ShopDeviceActivityLog (
  logCode TEXT PRIMARY KEY,
  shopId INTEGER,
  shopUserId INTEGER,
  shopUserName TEXT,
  activityTime INTEGER,
  activityName TEXT,
  billCode TEXT,
  remark TEXT,
  uploadFailCount INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoods (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  code TEXT,
  name TEXT,
  englishName TEXT,
  toSpell TEXT,
  shopGoodsFirstCategoryId INTEGER,
  shopGoodsSecondCategoryId INTEGER,
  standardDefinitionId INTEGER,
  price REAL,
  barCode TEXT,
  allowDiscountRate REAL,
  autoStockOut INTEGER,
  isEmpty INTEGER,
  enableAreaDiscount INTEGER,
  enableMemberDiscount INTEGER,
  enableTaste INTEGER,
  lowAmount REAL,
  remark TEXT,
  multiStandard INTEGER,
  isSet INTEGER,
  setType TEXT,
  imageFileName TEXT,
  sort INTEGER,
  state INTEGER,
  createTime INTEGER,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoodsFirstCategory (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  name TEXT,
  createTime INTEGER,
  lastOperateTime INTEGER,
  sort INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoodsPrinter (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  shopPrinterId INTEGER,
  shopGoodsId INTEGER,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoodsSecondCategory (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  shopGoodsFirstCategoryId INTEGER,
  name TEXT,
  createTime INTEGER,
  lastOperateTime INTEGER,
  sort INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoodsSetCategory (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  shopGoodsId INTEGER,
  chooseCount INTEGER,
  categoryName TEXT,
  goodsItemCount INTEGER,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoodsSetItem (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  shopGoodsId INTEGER,
  shopGoodsSetCategoryId INTEGER,
  subShopGoodsId INTEGER,
  subGoodsCount REAL,
  standardValueDefinitionId INTEGER,
  sort INTEGER,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoodsStandard (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  shopGoodsId INTEGER,
  firstStandardValueDefinitionId INTEGER,
  secondStandardValueDefinitionId INTEGER,
  thirdStandardValueDefinitionId INTEGER,
  price REAL,
  lastOperateTime INTEGER,
  isDeleted INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoodsStandardDefinition (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  name TEXT,
  lastOperateTime INTEGER,
  isDeleted INTEGER
);

CREATE TABLE IF NOT EXISTS ShopGoodsStandardValueDefinition (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  standardDefinitionId INTEGER,
  value TEXT,
  lastOperateTime INTEGER,
  isDeleted INTEGER
);

CREATE TABLE IF NOT EXISTS ShopManager (
  id INTEGER,
  shopId INTEGER,
  shopUserId INTEGER,
  shopManagerRoleId INTEGER,
  shopUserName TEXT,
  isStop INTEGER,
  deviceAccount TEXT,
  devicePassword TEXT,
  mobile TEXT,
  password TEXT,
  nickname TEXT,
  headImgName TEXT,
  privilege TEXT
);

CREATE TABLE IF NOT EXISTS ShopMember (
  memberCode TEXT PRIMARY KEY,
  shopId INTEGER,
  name TEXT,
  linkman TEXT,
  phone TEXT,
  isStop INTEGER,
  type TEXT,
  overdraftLimit REAL,
  corporateMemberLevel INTEGER,
  createTime INTEGER,
  createShopUserId INTEGER,
  createShopUserName TEXT,
  remark TEXT,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopMemberAccount (
  memberCode TEXT PRIMARY KEY,
  id INTEGER,
  shopId INTEGER,
  totalConsume REAL,
  accountBalance REAL,
  individualMemberLevel INTEGER,
  upload INTEGER,
  uploadFailCount INTEGER
);

CREATE TABLE IF NOT EXISTS ShopMemberConfig (
  id INTEGER,
  shopId INTEGER,
  levelSwitch INTEGER,
  upgradePrepaidSwitch INTEGER,
  upgradeConsumeSwitch INTEGER,
  prepaidSwitch INTEGER,
  prepaidBeginTime INTEGER,
  prepaidEndTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopMemberConsumeRecord (
  consumeCode TEXT PRIMARY KEY,
  id INTEGER,
  shopId INTEGER,
  memberCode TEXT,
  memberUserCode TEXT,
  consumeUserPhone TEXT,
  amount REAL,
  balanceBegin REAL,
  balanceAfter REAL,
  billCode TEXT,
  payVerifyCode TEXT,
  consumeTime INTEGER,
  createTime INTEGER,
  upload INTEGER,
  uploadFailCount INTEGER
);

CREATE TABLE IF NOT EXISTS ShopMemberLevelConfig (
  id INTEGER,
  shopId INTEGER,
  memberLevel INTEGER,
  levelName TEXT,
  discountRate REAL,
  upgradePrepaid REAL,
  upgradeConsume REAL
);

CREATE TABLE IF NOT EXISTS ShopMemberPrepaidConfig (
  id INTEGER,
  shopId INTEGER,
  capital REAL,
  cashGift REAL
);

CREATE TABLE IF NOT EXISTS ShopMemberPrepaidRecord (
  prepaidCode TEXT PRIMARY KEY,
  id INTEGER,
  shopId INTEGER,
  memberCode TEXT,
  prepaidPhone TEXT,
  prepaidName TEXT,
  capital REAL,
  cashGift REAL,
  totalAmount REAL,
  shopPublicPaymentModeId INTEGER,
  createShopUserId INTEGER,
  createShopUserName TEXT,
  createTime INTEGER,
  prepaidTime INTEGER,
  upload INTEGER,
  uploadFailCount INTEGER,
  shiftFlag INTEGER
);

CREATE TABLE IF NOT EXISTS ShopMemberUser (
  memberUserCode TEXT PRIMARY KEY,
  shopId INTEGER,
  memberCode TEXT,
  name TEXT,
  phone TEXT,
  createTime INTEGER,
  isStop INTEGER,
  upload INTEGER,
  uploadFailCount INTEGER,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopPaymentMode (
  shopPublicPaymentModeId INTEGER PRIMARY KEY,
  id INTEGER,
  shopId INTEGER,
  name TEXT,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopPrinter (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  name TEXT,
  printerIp TEXT,
  printerInterfaceType INTEGER,
  scenarios TEXT,
  printType TEXT,
  createTime INTEGER,
  lastOperateTime INTEGER,
  state INTEGER,
  VID TEXT,
  PID TEXT,
  lineCharNumber INTEGER
);

CREATE TABLE IF NOT EXISTS ShopShift (
  shiftCode TEXT PRIMARY KEY,
  shopId INTEGER,
  onDutyTime INTEGER,
  shiftTime INTEGER,
  shiftShopUserId INTEGER,
  shiftShopUserName TEXT,
  checkTime INTEGER,
  checkShopUserId INTEGER,
  checkShopUserName TEXT,
  billCount INTEGER,
  cancelCount INTEGER,
  paymentCount INTEGER,
  inCashCount INTEGER,
  peopleCount INTEGER,
  totalConsume REAL,
  totalGoodsPrice REAL,
  totalGoodsConsume REAL,
  totalService REAL,
  totalDiscount REAL,
  receivables REAL,
  actualPrice REAL,
  reduceMantissa REAL,
  totalCash REAL,
  remark TEXT,
  spareCash REAL,
  cashboxBalance REAL,
  state INTEGER,
  uploadFailCount INTEGER,
  workUpload INTEGER,
  capital REAL,
  cashGift REAL,
  cashGiftCount INTEGER,
  prepaidCount INTEGER
);

CREATE TABLE IF NOT EXISTS ShopShiftPayment (
  shiftPaymentCode TEXT PRIMARY KEY,
  shiftCode TEXT,
  shopId INTEGER,
  shopPublicPaymentModeId INTEGER,
  paymentModeName TEXT,
  amount REAL,
  paymentCount INTEGER
);

CREATE TABLE IF NOT EXISTS ShopShiftPrepaidPayment (
  shiftPrepaidPaymentCode TEXT PRIMARY KEY,
  id INTEGER,
  shopId INTEGER,
  shiftCode TEXT,
  shopPublicPaymentModeId INTEGER,
  paymentModeName TEXT,
  amount REAL,
  paymentCount INTEGER
);

CREATE TABLE IF NOT EXISTS ShopStockGoodsItem (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  shopGoodsId INTEGER,
  shopStockItemId INTEGER,
  standardDefinitionId INTEGER,
  standardValueDefinitionId INTEGER,
  quantity REAL,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopStockInventory (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  shopStockItemId INTEGER,
  quantity REAL,
  shipments REAL,
  lastOperateTime INTEGER,
  lastShipments REAL NOT NULL DEFAULT 0,
  addQuantity REAL NOT NULL DEFAULT 0,
  minusQuantity REAL NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS ShopStockItem (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  name TEXT,
  shopStockItemGroupId INTEGER,
  lowQuantity REAL,
  highQuantity REAL,
  toSpell TEXT,
  isGoods INTEGER,
  unitMax TEXT,
  unitMedim TEXT,
  unitMin TEXT,
  rateUnitMaxToUnitMedim INTEGER,
  rateUnitMedimToUnitMin INTEGER,
  barCode TEXT,
  itemCode TEXT,
  state INTEGER,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopTable (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  shopTableAreaId INTEGER,
  name TEXT,
  code INTEGER,
  tableState INTEGER,
  isStop INTEGER,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopTableArea (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  name TEXT,
  serviceRate REAL,
  minConsume REAL,
  discountRate REAL,
  coverCharge REAL,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS ShopTableBook (
  tableBookCode TEXT PRIMARY KEY,
  shopId INTEGER,
  shopTableId INTEGER,
  createShopUserId INTEGER,
  bookPerson TEXT,
  seats INTEGER,
  phone TEXT,
  createTime INTEGER,
  bookTime INTEGER,
  reserveTime INTEGER,
  period TEXT,
  remark TEXT,
  state INTEGER
);

CREATE TABLE IF NOT EXISTS ShopTaste (
  id INTEGER PRIMARY KEY,
  shopId INTEGER,
  name TEXT,
  lastOperateTime INTEGER
);

CREATE TABLE IF NOT EXISTS Token (
  tokenString TEXT PRIMARY KEY,
  expiresIn INTEGER,
  lastTime INTEGER
);
